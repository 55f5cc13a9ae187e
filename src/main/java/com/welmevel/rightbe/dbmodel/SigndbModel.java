/*
 * Maps a sign-in record to signdb, keyed by userid, so there is one row per user.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 签到
 */
@Table(name = "signdb")
public class SigndbModel
{
    @Column(name = "userid", isId = true)
    private String userid;
}
