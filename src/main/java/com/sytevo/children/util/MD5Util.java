package com.sytevo.children.util;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
	/**
	 * Lower-case hex MD5 of text's bytes in charsetName (the platform default when null); callers
	 * upper-case it.
	 */
	public static String MD5Encode(String text, String charsetName) {
		byte[] bytes = charsetName == null ? text.getBytes() : text.getBytes(Charset.forName(charsetName));
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
