/*
 * A command-line demonstration that reads a certificate and a password-protected key file and
 * prints the certificate items. It signs the message with SHA-1 and with SHA-256 and verifies both
 * signatures against the certificate. It then encrypts the message with the certificate and
 * decrypts it again with the key file.
 */
package cn.com.brivotia.icbc;

import java.nio.file.Files;
import java.nio.file.Paths;

/*
 * 示例：证书项、SHA-1/SHA-256签名及验签、证书加密与私钥文件解密
 * 参数：证书文件（DER或分段） 私钥文件 口令 消息
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// Exits with status 2 unless exactly four arguments are given, so nothing below runs with
		// partial input.
		if (args.length != 4) {
			System.err.println("usage: Example <cert> <keyfile> <password> <message>");
			System.exit(2);
		}
		byte[] cert = Files.readAllBytes(Paths.get(args[0]));
		byte[] key = Files.readAllBytes(Paths.get(args[1]));
		char[] pass = args[2].toCharArray();
		// The same UTF-8 bytes and full length go to every sign and verify call, so all the
		// signatures cover identical data.
		byte[] msg = args[3].getBytes("UTF-8");

		System.out.print("certificate items:\n" + ReturnValue.getCertID(cert));

		byte[] sign1 = ReturnValue.sign(msg, msg.length, key, pass);
		byte[] sign256 = ReturnValue.signByHashID(msg, msg.length, key, pass, "SHA256");
		System.out.println("SHA-1 signature: " + new String(ReturnValue.base64enc(sign1)));
		System.out.println("SHA-256 signature: " + new String(ReturnValue.base64enc(sign256)));
		System.out.println("verifySign SHA-1: " + ReturnValue.verifySign(msg, msg.length, cert, sign1));
		System.out.println("verifySign_all(1) SHA-1: " + ReturnValue.verifySign_all(1, msg, msg.length, cert, sign1));
		// Comp 0 is paired with the SHA-256 signature because, as the tests show, comp 0 rejects a
		// SHA-1 signature while comp 1 accepts both.
		System.out.println("verifySign_all(0) SHA-256: " + ReturnValue.verifySign_all(0, msg, msg.length, cert, sign256));

		byte[] enc = ReturnValue.publicEncryptCert(msg, cert);
		byte[] dec = ReturnValue.privateDecryptPwd(enc, key, pass);
		System.out.println("encrypted: " + new String(ReturnValue.base64enc(enc)));
		System.out.println("decrypted: " + new String(dec, "UTF-8"));
	}
}
