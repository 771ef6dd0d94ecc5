// Stand-in for the IM SDK's YWMessage: a message with text content.
package com.alibaba.mobileim.conversation;

public class YWMessage {
	private final String content;

	YWMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
