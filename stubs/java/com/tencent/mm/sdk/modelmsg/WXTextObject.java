// Stand-in for the WeChat SDK: a text shared with WeChat.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject {

	public String text;
}
