/*
 * Reads the whole stream as ASCII, removes CR and LF, and decodes with the strict basic decoder,
 * which throws on any other invalid character.
 */
package cn.com.brivotia.util.base64;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/*
 * base64解码，跳过换行
 */
public class MyBASE64Decoder {

	public byte[] decodeBuffer(InputStream in) throws IOException {
		String text = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
		return Base64.getDecoder().decode(text.replaceAll("[\r\n]", ""));
	}
}
