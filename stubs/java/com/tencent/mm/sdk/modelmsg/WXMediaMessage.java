// Stand-in for the WeChat SDK: a message with its media object and thumbnail (PNG bytes).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public Object mediaObject;
	public String description;
	public byte[] thumbData;
}
