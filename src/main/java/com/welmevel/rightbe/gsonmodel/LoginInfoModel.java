/*
 * Holds one String flag, iswhite. It is not parsed, so callers must compare it as text.
 */
package com.welmevel.rightbe.gsonmodel;

/**
 * 是否是内部用户
 */

public class LoginInfoModel {
    // 1；内部用户 其他非内部用户
    private String iswhite;

    public String getIswhite() {
        return iswhite;
    }

    public void setIswhite(String iswhite) {
        this.iswhite = iswhite;
    }
}
