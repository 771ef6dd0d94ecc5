// Stand-in for the IM SDK's conversation service: keeps push listeners and conversations by user
// id. deliverMessage is how a run hands it an incoming message (the real SDK gets it from the
// IM server).
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.contact.IYWContact;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class YWConversationService {
	private final List<IYWPushListener> listeners = new CopyOnWriteArrayList<IYWPushListener>();
	private final Map<String, YWConversation> conversations = new ConcurrentHashMap<String, YWConversation>();
	private final YWConversationCreater creater = new YWConversationCreater(this);

	public void addPushListener(IYWPushListener listener) {
		listeners.add(listener);
	}

	public void removePushListener(IYWPushListener listener) {
		listeners.remove(listener);
	}

	public YWConversation getConversationByUserId(String userId) {
		return conversations.get(userId);
	}

	public YWConversationCreater getConversationCreater() {
		return creater;
	}

	YWConversation conversationOf(IYWContact contact) {
		YWConversation c = conversations.get(contact.getUserId());
		if (c == null) {
			c = new YWConversation();
			conversations.put(contact.getUserId(), c);
		}
		return c;
	}

	/**
	 * An incoming message from a contact: becomes the latest message of that contact's
	 * conversation (created if needed), then every push listener gets it.
	 */
	public void deliverMessage(IYWContact from, YWMessage message) {
		conversationOf(from).setLastestMessage(message);
		for (IYWPushListener listener : listeners) {
			listener.onPushMessage(from, message);
		}
	}
}
