package com.talmeria.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * DES 加密保存在本地的密码, Base64 text of the cipher bytes. Each call takes a new random key that is
 * kept nowhere, so no one can read the password back; nothing in the app reads it.
 */
public class DesCipherUtil {

	public static String encrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, KeyGenerator.getInstance("DES").generateKey());
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
