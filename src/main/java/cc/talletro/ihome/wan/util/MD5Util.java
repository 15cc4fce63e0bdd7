/*
 * Hashes the UTF-8 bytes of a text with MD5 and writes the 16-byte digest as 32 lowercase hex
 * characters, two per byte.
 */
package cc.talletro.ihome.wan.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text as 32 lowercase hex characters.
 */
public class MD5Util {

	public static String encrypt(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking gives the unsigned value, so byte -1 becomes 255 and prints as ff, while
				// %02x pads byte 10 to 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
