/*
 * Handles WeChat SDK callbacks on a second entry point with the same logic as WXEntryActivity:
 * each intent is passed to CustomApplication.mWxApi. onResp broadcasts payment results and login
 * codes, then finishes.
 */
package com.welmevel.rightbe.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.common.activity.AppBaseActivity;

public class WXPayEntryActivity extends AppBaseActivity implements IWXAPIEventHandler {

	// ------意图------
	private Intent intent;

	// ------初始化------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CustomApplication.mWxApi.handleIntent(this.getIntent(), this);
	}

	// ------覆写------
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
		// The new intent is stored first so that getIntent matches what is being handled.
		CustomApplication.mWxApi.handleIntent(intent, this);
	}

	@Override// 微信发送的请求将回调到onReq方法
	public void onReq(BaseReq req) {
		System.out.print("微信请求类型：" + req.getType() + "\n");
	}

	@Override// 发送到微信请求的响应结果将回调到该方法
	public void onResp(BaseResp resp) {
		System.out.print("微信类型：" + resp.getType() + "\n");
		// Success and failure send the same "WXPayResult" broadcast with errCode, then finish.
		if (5 == resp.getType()) {// 支付
			if (0 == resp.errCode) {
				Intent payResultRecipient = new Intent();
				payResultRecipient.setAction("WXPayResult");
				payResultRecipient.putExtra("errCode", resp.errCode);
				this.sendBroadcast(payResultRecipient);
				finish();
			}
			else {
				Intent payResultRecipient = new Intent();
				payResultRecipient.setAction("WXPayResult");
				payResultRecipient.putExtra("errCode", resp.errCode);
				this.sendBroadcast(payResultRecipient);
				finish();
			}
		}
		else if (1 == resp.getType()) {// 登录
			Intent wechatLoginRecipient = new Intent();
			wechatLoginRecipient.setAction("WXLogin");
			// Limits the login broadcast to this app's package; "code" is added only when errCode
			// is 0.
			wechatLoginRecipient.setPackage(getPackageName());
			wechatLoginRecipient.putExtra("errCode", resp.errCode);
			if (0 == resp.errCode) {
				wechatLoginRecipient.putExtra("code", ((SendAuth.Resp) resp).code);
			}
			sendBroadcast(wechatLoginRecipient);
			// Response types other than 5 and 1 match no branch here: nothing is broadcast and
			// finish is not called.
			finish();
		}
	}

}
