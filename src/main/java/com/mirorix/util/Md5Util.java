/*
 * Hashes a string with MD5 and returns 32 uppercase hex digits, or null if hashing fails.
 */
package com.mirorix.util;

import java.security.MessageDigest;

public class Md5Util
{
	public static final String md5Hex(String input){
		String retMd5 = null;
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			// The bytes come from the platform default charset.
			byte[] buffer = input.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(buffer);
			byte[] md = mdTemp.digest();
			int len = md.length;
			char str[] = new char[len * 2];
			int k = 0;
			for (int i = 0; i < len; i++) {
				byte byte0 = md[i];
				// High nibble first, so byte 0xA7 becomes "A7"; the mask after the shift drops the
				// sign bits of negative bytes.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			retMd5 = new String(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retMd5;
	}
}
