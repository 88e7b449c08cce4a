package com.bw.bradaza.lite.util;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;

/**
 * Decodes a reply body with the key of the given type.
 */
public class ResponseDecoder {
	public byte[] decode(ByteArrayOutputStream body, int stringKeyType) throws GeneralSecurityException {
		// Sets this thread's key first; decoding runs Base64 then AES.
		StringDigest.initKey(stringKeyType);
		byte[] plain = StringDigest.decryptPrimary(body.toByteArray(), 0, body.size());
		return StringDigest.decryptSecondary(plain, 0, plain.length);
	}
}
