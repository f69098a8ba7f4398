// Stand-in for the WeChat SDK: app data shared with WeChat.
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject {

	public String filePath;
	public String extInfo;
}
