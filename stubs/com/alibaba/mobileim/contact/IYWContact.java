// Stand-in for the IM SDK's IYWContact: a contact known by user id.
package com.alibaba.mobileim.contact;

public interface IYWContact {
	String getUserId();
}
