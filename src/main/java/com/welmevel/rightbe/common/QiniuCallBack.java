/*
 * Callers implement all three methods, even when their upload reports only one url.
 */
package com.welmevel.rightbe.common;

/**
 * Outcome of an upload to Qiniu: the file's url, or the model of a several-file upload.
 */
public interface QiniuCallBack {
    void onSuccess(String url);

    void onError(String error);

    void onModelSuccess(QiniuUploadModel model);
}
