/*
 * Maps a row of versiondb whose only column, user, is also the key.
 */
package com.welmevel.rightbe.dbmodel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 版本
 */
@Table(name = "versiondb")
public class VersiondbModel
{
    @Column(name = "user", isId = true)
    private String user;
}
