/*
 * Encrypts and decrypts strings with AES in ECB mode under one fixed key, producing Base64 text
 * with no line breaks. Null input or any failure returns null.
 */
package com.pelvodex.paymentcenter.dao.util;

import android.util.Base64;

import com.pelvodex.paymentcenter.util.AppLogger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 帐号加密、解密（AES，结果相同，可用于查询）
 */
public class CryptoUtil {

	private static final byte[] KEY = "paycenter_key_16".getBytes();

	private static CryptoUtil instance = null;

	/**
	 * Lazy singleton with no locking. The object holds no state, so a second instance would behave
	 * the same.
	 */
	public static CryptoUtil getInstance() {
		if (instance == null) {
			instance = new CryptoUtil();
		}
		return instance;
	}

	public String encrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			AppLogger.getInstance().logError("CryptoUtil", e);
			return null;
		}
	}

	public String decrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			// Text that encrypt did not produce, such as a plain value or bad Base64, fails here
			// and returns null, and toUser then stores a null id or password.
			return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			AppLogger.getInstance().logError("CryptoUtil", e);
			return null;
		}
	}
}
