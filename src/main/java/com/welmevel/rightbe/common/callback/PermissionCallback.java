/*
 * A single-method callback that reports both flags in one call.
 */
package com.welmevel.rightbe.common.callback;

/**
 * Outcome of a permission check: granted, and whether the user said never to ask again.
 */
public interface PermissionCallback {
    void onResult(boolean granted, boolean neverAsk);
}
