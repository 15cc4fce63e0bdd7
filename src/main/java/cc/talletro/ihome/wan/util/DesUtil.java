/*
 * Encrypts and decrypts strings with DES under a text key, caching one cipher per direction.
 * setKey clears both caches, so the next Encode or Decode builds a cipher from the new key. The
 * methods are synchronized because a cached Cipher holds state and cannot serve two threads at
 * once. Any failure, such as a key shorter than eight bytes, a null key or bad Base64, becomes an
 * IllegalArgumentException.
 */
package cc.talletro.ihome.wan.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with an 8-character key; the cipher text is Base64 on one line, so it
 * fits the line framing of the gateway socket.
 */
public class DesUtil {
	private String key;
	private Cipher encoder;
	private Cipher decoder;

	public String getKey() {
		return key;
	}

	public synchronized void setKey(String key) {
		this.key = key;
		encoder = null;
		decoder = null;
	}

	private Cipher cipher(int mode) throws Exception {
		// DESKeySpec uses only the first 8 bytes of the UTF-8 key, so keys that share those bytes
		// encrypt alike.
		DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
		return cipher;
	}

	public synchronized String Encode(String str) {
		try {
			if (encoder == null) {
				encoder = cipher(Cipher.ENCRYPT_MODE);
			}
			byte[] data = encoder.doFinal(str.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalArgumentException("des encode failed", e);
		}
	}

	public synchronized String Decode(String str) {
		try {
			if (decoder == null) {
				decoder = cipher(Cipher.DECRYPT_MODE);
			}
			// trim drops surrounding whitespace, such as a trailing line break, before decoding.
			byte[] data = decoder.doFinal(Base64.decode(str.trim(), Base64.DEFAULT));
			return new String(data, StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("des decode failed", e);
		}
	}
}
