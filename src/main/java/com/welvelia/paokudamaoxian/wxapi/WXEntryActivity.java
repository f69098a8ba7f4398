/*
 * Shares a game score to WeChat through a short-lived activity. sendMessage stores the request in
 * static pending fields under the class lock and then starts this activity. onCreate registers the
 * app and gives the Intent to the WeChat API. If the API does not handle it, onCreate takes and
 * clears the pending request and sends it through shareData. It always finishes straight away.
 * onResp turns WeChat's reply into a toast.
 */
package com.welvelia.paokudamaoxian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler

{
	
	private IWXAPI api;
	/**
	 * This is the lowest getWXAppSupportAPI value at which a timeline post is attempted; each
	 * share method compares against it with >=.
	 */
	private final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	private final String APP_ID = "YOUR_WX_APP_ID";
	/**
	 * A null path means no share is waiting. These three fields are read and written only inside
	 * synchronized(WXEntryActivity.class).
	 */
	private static int pendingType = -1;
	private static int pendingScore = -1;
	private static String pendingImagePath = null;
	/**
	 * A null filePath makes the File constructor throw. A missing file returns silently, so
	 * nothing is queued and no activity starts. A second call before onCreate picks up the first
	 * one overwrites it, so only the latest request is sent.
	 */
	public static void sendMessage(Activity aty, int type, int score, String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			return;
		} else {
			synchronized (WXEntryActivity.class) {
				pendingType = type;
				pendingScore = score;
				pendingImagePath = filePath;
			}
			Intent it = new Intent(aty, WXEntryActivity.class);
			aty.startActivity(it);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, APP_ID);

		// 将应用的appId注册到微信
		if (!api.registerApp(APP_ID)) {
			Toast.makeText(this, "关联微信失败", Toast.LENGTH_LONG).show();
		}
		Intent it = getIntent();
		
		if (!api.handleIntent(it, this)) {
			int type;
			int score;
			String imagePath;
			// The fields are copied and reset in one locked block, so each stored request is sent
			// at most once, even if onCreate runs again.
			synchronized (WXEntryActivity.class) {
				type = pendingType;
				score = pendingScore;
				imagePath = pendingImagePath;
				pendingType = -1;
				pendingScore = -1;
				pendingImagePath = null;
			}
			if (imagePath != null) {
				shareData(type, score, imagePath);
			}
		}
		// finish runs on every path, including after handleIntent has dispatched a callback, so
		// this activity never stays open.
		finish();
		return;
	}
	
	private void shareText(int type, int score) {
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = "我在昆虫总动员跑酷大冒险中获得" + score + "分，还不快来一起玩";

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		
		// Type 0 sends to a chat and type 1 to the timeline; any other type returns without
		// sending anything.
		if (type == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else if (type == 1) {
			if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				Toast.makeText(this, "当前微信版本不支持分享到朋友圈", Toast.LENGTH_LONG).show();
			}
		} else return;

		// 调用api接口发送数据到微信
		if (!api.sendReq(req)) {
			Toast.makeText(this, "分享消息发送失败", Toast.LENGTH_LONG).show();
		}
	}
	
	private void shareImage(int type, int score, String imagePath) {
		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(imagePath);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.description = "我在昆虫总动员跑酷大冒险中获得" + score + "分，还不快来一起玩";
		
		// imagePath must be an image that BitmapFactory can decode, because decodeFile returns
		// null otherwise and getHeight would then throw.
		Bitmap bmp = BitmapFactory.decodeFile(imagePath);
		int tWidth = 150;
		// This builds the same 150-pixel-wide thumbnail as shareData; a 720x1280 portrait image
		// gives 150x266.
		int tHeight = (int) (tWidth * (float)bmp.getHeight() / (float)bmp.getWidth());
		Log.d("WeiXin Debug", "Ratio: " + tHeight);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, tWidth, tHeight, true);
		bmp.recycle();
		msg.thumbData = bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		
		if (type == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else if (type == 1) {
			if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				Toast.makeText(this, "当前微信版本不支持分享到朋友圈", Toast.LENGTH_LONG).show();
			}
		} else return;
		
		if (!api.sendReq(req)) {
			Toast.makeText(this, "分享消息发送失败", Toast.LENGTH_LONG).show();
		}

	}
	
	private void shareData(int type, int score, String imagePath) {

		// 初始化一个WXAppExtendObject对象
		WXAppExtendObject appdata = new WXAppExtendObject();
		// The image path goes into an app-extend object rather than an image object, together with
		// a fixed extInfo text.
		appdata.filePath = imagePath;
		appdata.extInfo = "this is ext info";

		// 用WXAppExtendObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.description = "我在昆虫总动员跑酷大冒险中获得" + score + "分，还不快来一起玩";
		msg.mediaObject = appdata;
		
		// The thumbnail is 150 px wide and its height keeps the aspect ratio, e.g. 1280x720 gives
		// 150x84.
		Bitmap bmp = BitmapFactory.decodeFile(imagePath);
		int tWidth = 150;
		int tHeight = (int) (tWidth * (float)bmp.getHeight() / (float)bmp.getWidth());
		Log.d("WeiXin Debug", "Ratio: " + tHeight);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, tWidth, tHeight, true);
		bmp.recycle();
		// Passing true makes bmpToByteArray recycle the thumbnail once it has been encoded.
		msg.thumbData = bmpToByteArray(thumbBmp, true);

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("appdata"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		
		if (type == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else if (type == 1) {
			// On an older WeChat the toast is shown, and the request below is still sent with the
			// scene left at its default.
			if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				Toast.makeText(this, "当前微信版本不支持分享到朋友圈", Toast.LENGTH_LONG).show();
			}
		} else return;
		
		// 调用api接口发送数据到微信
		if (!api.sendReq(req)) {
			Toast.makeText(this, "分享消息发送失败", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onReq(BaseReq req) {
		// Requests from WeChat are received and ignored, because every type falls through to
		// default.
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		String result;

		// Any code other than OK, user cancel or auth denied shows the generic reply text.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "发送成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "发送取消";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "发送被拒绝";
			break;
		default:
			result = "发送返回";
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}
	
	private String buildTransaction(final String type) {
		// The transaction ID is type followed by the current millisecond time, or only the time
		// when type is null. Two requests of the same type in the same millisecond get the same
		// ID.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	// bitmap转byteArray
	private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality value, so 100 has no effect here.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycling before toByteArray is allowed because the encoded bytes are already in the
			// stream.
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			// Closing a ByteArrayOutputStream has no effect; the try block exists only because
			// close declares IOException.
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
