// Stand-in for the Sina Weibo SDK's MD5 helper (obfuscated name com.sina.weibo.sdk.f.d): lower-case hex MD5 of a string.
package com.sina.weibo.sdk.f;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class d {

	public static String a(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
