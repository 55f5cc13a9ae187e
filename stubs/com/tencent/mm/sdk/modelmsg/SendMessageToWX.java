// Stand-in for the old WeChat SDK's SendMessageToWX (com.tencent.mm.sdk): a share request the served Open SDK sends.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession;
        public static final int WXSceneTimeline = com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneTimeline;

        public WXMediaMessage message;
        public int scene;

        /** The same request in the Open SDK's classes. */
        private com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req toOpenSdk() {
            com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req();
            req.transaction = transaction;
            req.openId = openId;
            req.scene = scene;
            if (message != null) {
                WXWebpageObject page = new WXWebpageObject();
                page.webpageUrl = message.mediaObject != null ? message.mediaObject.webpageUrl : null;
                req.message = new com.tencent.mm.opensdk.modelmsg.WXMediaMessage(page);
                req.message.title = message.title;
                req.message.description = message.description;
                req.message.thumbData = message.thumbData;
            }
            return req;
        }

        @Override
        public int getType() {
            return toOpenSdk().getType();
        }

        @Override
        public void toBundle(Bundle bundle) {
            toOpenSdk().toBundle(bundle);
        }

        @Override
        public boolean checkArgs() {
            return toOpenSdk().checkArgs();
        }
    }
}
