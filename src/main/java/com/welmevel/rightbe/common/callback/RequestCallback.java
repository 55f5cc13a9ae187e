package com.welmevel.rightbe.common.callback;

/**
 * Outcome of a request: its result (a model or a message) and a code, 200 on success.
 */
public interface RequestCallback {
    /**
     * obj is untyped, so receivers cast it after checking code.
     */
    void onResult(Object obj, int code);
}
