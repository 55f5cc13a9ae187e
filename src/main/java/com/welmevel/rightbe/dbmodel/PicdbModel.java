/*
 * Maps one local picture to a row of picdb, keyed by mediaid and tagged with its userid.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 本地图片
 */
@Table(name = "picdb")
public class PicdbModel
{
    @Column(name = "mediaid", isId = true)
    private String mediaid;

    @Column(name = "userid")
    private String userid;
}
