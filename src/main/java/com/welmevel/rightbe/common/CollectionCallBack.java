/*
 * A single-method interface, so a lambda can receive the boolean outcome.
 */
package com.welmevel.rightbe.common;

/**
 * Outcome of a collect (bookmark) action.
 */
public interface CollectionCallBack {
    void onResult(boolean result);
}
