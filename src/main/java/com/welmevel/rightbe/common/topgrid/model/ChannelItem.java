/*
 * Holds one channel for the channel grids: its id, name, order, selected and new markers, and
 * whether it is the open channel. Serializable, so Java serialization can write it.
 */
package com.welmevel.rightbe.common.topgrid.model;

import java.io.Serializable;

/**
 * 频道项：分类ID、名称、排序及选中状态
 */
public class ChannelItem implements Serializable {
    //分类ID
    public int id;
    //分类名称
    public String name;
    //排序
    public int orderId;
    //1已选 0未选
    public int selected;
    //新频道
    public int newItem;
    //当前打开的频道
    public boolean isCurrent;
    public boolean isWZT;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setNewItem(int newItem) {
        this.newItem = newItem;
    }
}
