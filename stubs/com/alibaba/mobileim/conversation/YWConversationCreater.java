// Stand-in for the IM SDK's YWConversationCreater: finds or creates a contact's conversation.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

public class YWConversationCreater {
	private final YWConversationService service;

	YWConversationCreater(YWConversationService service) {
		this.service = service;
	}

	public YWConversation createConversationIfNotExist(IYWContact contact) {
		return service.conversationOf(contact);
	}
}
