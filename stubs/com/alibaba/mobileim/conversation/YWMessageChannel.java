// Stand-in for the IM SDK's YWMessageChannel: builds messages.
package com.alibaba.mobileim.conversation;

public class YWMessageChannel {
	public static YWMessage createTextMessage(String text) {
		return new YWMessage(text);
	}
}
