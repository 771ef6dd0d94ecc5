// Stand-in for the IM SDK's YWIMCore: one account's login and conversation services.
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.YWConversationService;
import com.alibaba.mobileim.login.YWLoginService;

public class YWIMCore {
	private final YWLoginService loginService = new YWLoginService();
	private final YWConversationService conversationService = new YWConversationService();

	public YWLoginService getLoginService() {
		return loginService;
	}

	public YWConversationService getConversationService() {
		return conversationService;
	}
}
