/*
 * A JCA provider named INFOSEC that maps each service name to a BouncyCastle implementation class,
 * given as a string.
 */
package cn.com.brivotia.jce.provider;

import java.security.Provider;

/*
 * INFOSEC提供者，只提供ReturnValue用到的算法，由BouncyCastle实现
 */
public class InfosecProvider extends Provider {

	private static final long serialVersionUID = 1L;

	/**
	 * These class names are resolved by reflection only when a service is requested, so a wrong
	 * name fails only at that lookup.
	 */
	private static final String BC = "org.bouncycastle.jcajce.provider.";

	public InfosecProvider() {
		super("INFOSEC", "1.0", "INFOSEC provider");

		// 3DES密钥及CBC/PKCS5加解密
		put("SecretKeyFactory.DESEDE", BC + "symmetric.DESede$KeyFactory");
		// Only the CBC variant is registered, under the bare DESEDE name.
		put("Cipher.DESEDE", BC + "symmetric.DESede$CBC");

		// 证书、RSA密钥
		put("CertificateFactory.X.509", BC + "asymmetric.x509.CertificateFactory");
		put("KeyPairGenerator.RSA", BC + "asymmetric.rsa.KeyPairGeneratorSpi");
		put("KeyFactory.RSA", BC + "asymmetric.rsa.KeyFactorySpi");

		// RSA加解密（公私钥均可），分块长度加密时k-11，解密时k
		put("Cipher.RSA/ECB/PKCS1Padding", BC + "asymmetric.rsa.CipherSpi$PKCS1v1_5Padding");

		// 摘要及签名
		put("MessageDigest.SHA-1", BC + "digest.SHA1$Digest");
		put("Signature.SHA256withRSA", BC + "asymmetric.rsa.DigestSignatureSpi$SHA256");
	}
}
