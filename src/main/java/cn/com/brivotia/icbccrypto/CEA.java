/*
 * Decrypts key-file bytes with the password. The SHA-256 digest of the first passLen password
 * bytes gives the AES key (bytes 0 to 15) and the counter IV (bytes 16 to 31).
 */
package cn.com.brivotia.icbccrypto;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/*
 * 私钥文件加解密：由口令的SHA-256摘要得到AES密钥和IV，CTR模式，长度不变，
 * 加密与解密为同一运算
 */
public class CEA {

	// 成功返回0，否则非0
	public int Decrypt(byte[] in, byte[] out, int len, byte[] pass, int passLen) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(pass, 0, passLen);
			byte[] hash = md.digest();
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hash, 0, 16, "AES"),
					new IvParameterSpec(hash, 16, 16));
			// Writes len bytes into out from offset 0, so out must hold at least len bytes. A
			// wrong password still returns 0, because CTR with no padding has no check.
			cipher.doFinal(in, 0, len, out, 0);
			return 0;
		} catch (Exception ex) {
			return 1;
		}
	}
}
