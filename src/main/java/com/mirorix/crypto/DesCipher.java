/*
 * Turns an int into its decimal text, DES-encrypts it with the given key and Base64-encodes the
 * result on one line; decodeInt reverses each step.
 */
package com.mirorix.crypto;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import android.util.Base64;

/**
 * Keeps an int in DES-encrypted, Base64 text form. An empty text reads as 0.
 */
public class DesCipher {
	public static String encodeInt(int value, String key) {
		return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, String.valueOf(value).getBytes(), key), Base64.NO_WRAP);
	}

	public static int decodeInt(String text, String key) {
		if (text == null || text.length() == 0)
			return 0;
		// Text that does not decrypt to a decimal number throws NumberFormatException.
		return Integer.parseInt(new String(run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP), key)));
	}

	private static byte[] run(int mode, byte[] data, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			// DESKeySpec uses the first 8 bytes of the key; a shorter key throws, and that is
			// rethrown unchecked.
			cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
