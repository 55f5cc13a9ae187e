// Stand-in for the QQ SDK's UserInfo (service): no QQ login is ever made here, so the query reports an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    /**
     * Fails at once; the SDK queries QQ's server.
     */
    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not logged in", null));
    }
}
