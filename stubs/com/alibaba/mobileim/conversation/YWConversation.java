// Stand-in for the IM SDK's YWConversation: a conversation with one contact, holding the latest
// message; it is its own message sender, and reports every sent message as delivered.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWConversation {
	private volatile YWMessage lastestMessage;

	YWConversation() {
	}

	public YWMessage getLastestMessage() {
		return lastestMessage;
	}

	void setLastestMessage(YWMessage message) {
		lastestMessage = message;
	}

	public YWConversation getMessageSender() {
		return this;
	}

	/** Sends a message to the contact: the stand-in has no network, so it reports success. */
	public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
		if (callback != null) {
			callback.onSuccess(message);
		}
	}
}
