/*
 * Abstract callback: subclasses implement onSuccess and onError, each receiving one String.
 */
package com.welmevel.rightbe.https;

public abstract class HttpCallBack {
        public abstract void onSuccess(String o);
        public abstract void onError(String e);
    }
