/*
 * Maps the xUtils table atmsgdb, whose only column, groupid, is its key.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 群组里有人@我的标志
 */
@Table(name = "atmsgdb")
public class AtMsgdbModel
{
    @Column(name = "groupid", isId = true)
    private String groupid;
}
