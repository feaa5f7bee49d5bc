/*
 * Encodes bytes as standard padded Base64 on one line.
 */
package cn.com.brivotia.util.base64;

import java.util.Base64;

/*
 * base64编码
 */
public class MyBASE64Encoder {

	public String encode(byte[] src) {
		return Base64.getEncoder().encodeToString(src);
	}
}
