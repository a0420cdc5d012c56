/*
 * Computes the MD5 digest of text over its UTF-8 bytes and returns it as lowercase hex.
 */
package com.elsania.friday.tool;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，登录注册时密码只发送其摘要.
 */
public class MD5Utility {

	/**
	 * 文字按 UTF-8 取 MD5，返回 32 位小写十六进制.
	 */
	public String getMD5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff maps the signed byte into 0 to 255, and %02x pads to two digits, so
				// 0x0a prints as 0a and the result is always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java requires both MD5 and UTF-8 to be present, so these checked exceptions are
			// wrapped as unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
