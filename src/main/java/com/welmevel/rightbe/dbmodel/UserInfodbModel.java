/*
 * Maps a row of userinfodb whose only column, user, is also the key.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户信息
 */
@Table(name = "userinfodb")
public class UserInfodbModel
{
    @Column(name = "user", isId = true)
    private String user;
}
