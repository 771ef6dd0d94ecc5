/*
 * Checked exception that BaseRunnable.run catches on its own, reporting DoError(1).
 */
package com.sytevo.children.util;

@SuppressWarnings("serial")
public class NoNetWorkException extends Exception {
	public NoNetWorkException() {

	}

	public NoNetWorkException(String message) {
		super(message);
	}
}
