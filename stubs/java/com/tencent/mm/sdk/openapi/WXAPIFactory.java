// Stand-in for the WeChat SDK: there is no WeChat here, so sendReq logs what it would hand to
// WeChat, and handleIntent passes on an answer that the intent carries as the int extra "errCode".
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra("errCode")) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra("errCode", 0);
				handler.onResp(resp);
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 0x21020001;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				SendMessageToWX.Req send = (SendMessageToWX.Req) req;
				Bitmap thumb = BitmapFactory.decodeByteArray(send.message.thumbData, 0, send.message.thumbData.length);
				Log.i("WeChat", "scene " + send.scene + ", transaction " + send.transaction + ", description "
						+ send.message.description + ", thumbnail " + thumb.getWidth() + "x" + thumb.getHeight());
				return true;
			}
		};
	}
}
