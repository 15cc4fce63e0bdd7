package cc.talletro.ihome.wan.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip of the UTF-8 text, then Base64, as a payload of a JSON body.
 */
public class GzipBase64Util {

	public static String compress(String str) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
			gzip.write(str.getBytes("utf-8"));
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
