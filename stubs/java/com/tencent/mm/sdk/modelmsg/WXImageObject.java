// Stand-in for the WeChat SDK: an image shared with WeChat.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject {

	public String imagePath;

	public void setImagePath(String path) {
		imagePath = path;
	}
}
