package com.bw.bradaza.lite.util;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request and reply encoding: the primary stage of each direction comes first, so a body is
 * encoded as Base64(AES(json)) and decoded as AES^-1(Base64^-1(body)). initKey picks the AES key:
 * 0 for the platform hosts, 1 for the data and log hosts.
 */
public final class StringDigest {
	private static final String[] KEYS = { "bwGcPlatformKey0", "bwGcDataLogKey01" };
	// Chosen per thread, so requests running at once on other threads keep their own key.
	private static final ThreadLocal<SecretKeySpec> key = new ThreadLocal<SecretKeySpec>() {
		@Override
		protected SecretKeySpec initialValue() {
			// Threads that never call initKey use key 0.
			return new SecretKeySpec(KEYS[0].getBytes(), "AES");
		}
	};

	public static void initKey(int type) {
		// type must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException. An AES key
		// must be 16, 24 or 32 bytes; the strings here are 16 characters each.
		key.set(new SecretKeySpec(KEYS[type].getBytes(), "AES"));
	}

	public static byte[] encryptPrimary(byte[] data, int offset, int length) throws GeneralSecurityException {
		return aes(Cipher.ENCRYPT_MODE, data, offset, length);
	}

	public static byte[] encryptSecondary(byte[] data, int offset, int length) {
		// NO_WRAP keeps the Base64 on one line, with no line breaks inside the body.
		return Base64.encode(data, offset, length, Base64.NO_WRAP);
	}

	public static byte[] decryptPrimary(byte[] data, int offset, int length) {
		return Base64.decode(data, offset, length, Base64.NO_WRAP);
	}

	public static byte[] decryptSecondary(byte[] data, int offset, int length) throws GeneralSecurityException {
		return aes(Cipher.DECRYPT_MODE, data, offset, length);
	}

	private static byte[] aes(int mode, byte[] data, int offset, int length) throws GeneralSecurityException {
		// With ECB and PKCS5 padding the output is rounded up to the next whole 16-byte block: 20
		// bytes give 32, and 16 give 32.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// Uses the calling thread's key, so initKey must run on the same thread before any encode
		// or decode.
		cipher.init(mode, key.get());
		return cipher.doFinal(data, offset, length);
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 text.
	 */
	public static String digest(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// %02x keeps leading zeros, so the hex is always 32 characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
