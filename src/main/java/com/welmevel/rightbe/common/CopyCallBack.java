/*
 * count is a boxed Integer, so implementations should allow null.
 */
package com.welmevel.rightbe.common;

/**
 * Outcome of a copy-count request: the count and the server's message.
 */
public interface CopyCallBack {
    void onCopyResult(Integer count, String msg);
}
