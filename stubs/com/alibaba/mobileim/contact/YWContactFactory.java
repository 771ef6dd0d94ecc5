// Stand-in for the IM SDK's YWContactFactory: makes a contact from a user id and app key.
package com.alibaba.mobileim.contact;

public class YWContactFactory {
	public static IYWContact createAPPContact(final String userId, final String appKey) {
		return new IYWContact() {
			@Override
			public String getUserId() {
				return userId;
			}
		};
	}
}
