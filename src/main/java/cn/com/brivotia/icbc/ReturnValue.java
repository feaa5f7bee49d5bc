/*
 * Static helpers for Base64, Triple DES, RSA key generation, X.509 certificate parsing, and RSA
 * encryption, signing and verification, all using the JCE provider added in the static block.
 * Methods that take a certificate first check for the DER prefix 0x30 0x82. Otherwise they treat
 * the input as segments, each with a 3-byte big-endian length header, and strip the headers before
 * parsing. Password-protected private keys lose their first 2 bytes and are decrypted by
 * CEA.Decrypt, and the result is used as a PKCS#8 key by the private-key and signing methods.
 * SHA-1 signing RSA-encrypts a raw digest with the private key, and verifySign and verifySign_all
 * reverse this with the certificate's public key. Most methods catch every exception, print it and
 * return null or an error code, so callers must check the result.
 */
package cn.com.brivotia.icbc;

import cn.com.brivotia.icbccrypto.CEA;
import cn.com.brivotia.jce.provider.InfosecProvider;
import cn.com.brivotia.util.base64.MyBASE64Decoder;
import cn.com.brivotia.util.base64.MyBASE64Encoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ReturnValue {

	static {
		// Runs once when the class loads, before any static method can run, so the
		// provider-specific getInstance calls below can find this provider.
		Security.addProvider(new InfosecProvider());
	}

	// base64编码
	public static byte[] base64enc(byte[] src) {
		byte[] result = null;
		try {
			MyBASE64Encoder base64 = new MyBASE64Encoder();
			// Base64 text is ASCII, so the default-charset getBytes keeps one byte per character;
			// any failure yields null rather than an exception.
			result = base64.encode(src).getBytes();
		} catch (Exception x) {
			x.printStackTrace();
			result = null;
		}
		return result;
	}

	// base64解码
	public static byte[] base64dec(byte[] src) {
		byte[] result = null;
		try {
			MyBASE64Decoder base64 = new MyBASE64Decoder();
			ByteArrayInputStream is = new ByteArrayInputStream(src);
			// decodeBuffer consumes the whole stream; a null result, not an exception, signals a
			// decoding failure.
			result = base64.decodeBuffer(is);
		} catch (Exception x) {
			x.printStackTrace();
			result = null;
		}
		return result;
	}

	// 3DES加密
	public static byte[] desEncrypt(byte[] src, byte[] key)

	throws InvalidKeySpecException, IOException, NoSuchProviderException,
			NoSuchAlgorithmException {

		byte[] result = null;
		try {
			// The IV is the bytes 1, 2, ..., 8, built the same way in desDecrypt, so data
			// encrypted here round-trips only through that method.
			byte[] iv = new byte[8];
			for (int i = 0; i < 8; i++) {

				iv[i] = (byte) (i + 1);
			}
			IvParameterSpec spec = new IvParameterSpec(iv);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(
					"DESEDE", "INFOSEC");
			// DESedeKeySpec needs at least 24 key bytes and uses the first 24; a shorter key
			// throws inside the try, and the method returns null.
			DESedeKeySpec keySpec = new DESedeKeySpec(key);
			SecretKey sKey = keyFactory.generateSecret(keySpec);
			// The bare algorithm name leaves mode and padding to the provider's defaults, and
			// desDecrypt must resolve to the same ones.
			Cipher cipher = Cipher.getInstance("DESEDE", "INFOSEC");
			cipher.init(Cipher.ENCRYPT_MODE, sKey,spec);
			result = cipher.doFinal(src);
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}

		return result;
	}

	// 3DES解密

	public static byte[] desDecrypt(byte[] src, byte[] key)

	throws InvalidKeySpecException, IOException, NoSuchProviderException,
			NoSuchAlgorithmException {

		byte[] result = null;

		try {
			byte[] iv = new byte[8];
			for (int i = 0; i < 8; i++) {

				iv[i] = (byte) (i + 1);
			}
			IvParameterSpec spec = new IvParameterSpec(iv);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(
					"DESEDE", "INFOSEC");
			DESedeKeySpec keySpec = new DESedeKeySpec(key);
			SecretKey sKey = keyFactory.generateSecret(keySpec);
			Cipher cipher = Cipher.getInstance("DESEDE", "INFOSEC");

			cipher.init(Cipher.DECRYPT_MODE, sKey,spec);

			// With the provider's default padding, the plaintext normally comes out shorter than
			// the ciphertext, so the guard below seldom trims anything.
			result = cipher.doFinal(src);

			// 解密结果不超过密文长度
			if (result.length > src.length) {
				byte[] newResult = new byte[src.length];
				System.arraycopy(result, 0, newResult, 0, src.length);
				result = newResult;
			}

			return result;

		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}
		return result;
	}

	// 产生3DES密钥方法
	public static byte[] genDESKey(byte[] seed, int length) throws NoSuchAlgorithmException {
		byte[] result = null;
		try {
			SecureRandom random = new SecureRandom();

			// The seed is mixed into this SecureRandom's state; a null seed throws, and the method
			// returns null.
			random.setSeed(seed);

			// Returns exactly length bytes; a negative length throws inside the try, giving null.
			result = random.generateSeed(length);

		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}

		return result;
	}

	// 获得证书中的证书项（CommonName/OrganizationUnit/OrganizationName/ＤC）
	public static String getCertID(byte[] cert) {

		String result = null;

		try {

			// 非DER格式时，去掉每段前的3字节长度头
			if (cert[0] != 0x30 || cert[1] != (byte) 0x82) {

				// Worked example: input 00 01 00 followed by 256 bytes, then 00 00 10 followed by
				// 16 bytes. The first pass reads length 256 and copies to offset 0. The second
				// pass reads 16 and copies to 256. That leaves 272 bytes with cutLen 6.
				int certLen = cert.length;

				// Sized to the full input as an upper bound; the real length is known only after
				// every header has been counted.
				byte[] cert1 = new byte[certLen];

				int temp = 0;

				int len = 0;

				int cutLen = 0;

				int tempLen = 0;

				while (len < certLen) {

					temp = cert[len];

					if (temp < 0) {
						temp = 256 + temp;
					}

					tempLen = temp << 16;

					temp = cert[len + 1];

					if (temp < 0) {
						temp = 256 + temp;
					}

					tempLen = tempLen + (temp << 8);

					temp = cert[len + 2];

					if (temp < 0)
						temp = 256 + temp;

					tempLen = tempLen + temp;

					// Each earlier segment dropped a 3-byte header, so the write position lags the
					// read position by cutLen. A length that runs past the array end throws, and
					// the method returns null.
					System.arraycopy(cert, len + 3, cert1, len - cutLen,
							tempLen);

					len = len + tempLen + 3;

					cutLen += 3;

				}

				// Trims the scratch buffer to the bytes actually copied, so the certificate parser
				// sees no trailing zeros.
				cert = new byte[certLen - cutLen];
				certLen = certLen - cutLen;

				System.arraycopy(cert1, 0, cert, 0, certLen);
			}

			CertificateFactory cf = CertificateFactory.getInstance("X.509",
					"INFOSEC");

			ByteArrayInputStream bin = new ByteArrayInputStream(cert);

			Certificate certificate = cf.generateCertificate(bin);

			bin.close();

			result = ((X509Certificate) certificate).getSubjectDN().getName();
			// DNItemReverseUtil decides whether the subject string is in reversed order; only then
			// is it replaced with that helper's reordered form.
			if(DNItemReverseUtil.isDNReversed(result)) {
				result = DNItemReverseUtil.reverseDN(result);
			}
			StringTokenizer st1 = null;
			// Each comma-separated RDN contributes only its value, followed by a newline. For
			// example, "CN=a,OU=b" becomes "a\nb\n". An RDN without "=" makes the inner nextToken
			// throw, giving null. A subject with no RDNs leaves ret null.
			StringTokenizer st = new StringTokenizer(result, ",");

			String ret = null;

			String temp = null;

			String temp1 = null;

			while (st.hasMoreTokens() == true) {

				temp = st.nextToken();

				st1 = new StringTokenizer(temp, "=");

				st1.nextToken();

				temp1 = st1.nextToken();

				temp1 = temp1 + "\n";

				if (ret == null) {
					ret = temp1;
				} else {
					ret = ret + temp1;
				}
			}

			result = ret;
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}

		return result;
	}

	public static boolean checkCertLength(byte[] cert) {
		// Only DER with a two-byte long-form length is accepted, and anything else returns false.
		// No exception is caught here, so a null or one-byte array throws to the caller.
		if (cert[0] == 0x30 && cert[1] == (byte)0x82) {
		
			
		
		int certLen = cert.length;

		// Inputs under 256 bytes are rejected before the length is read.
		if (certLen < 256)
			return false;

		int temp = 0;

		int tempLen = 0;

		temp = cert[2];

		if (temp < 0) {
			temp = 256 + temp;
		}

		// Bytes 2 and 3 hold the big-endian SEQUENCE content length, and the 4 header bytes are
		// added back. For example, 30 82 03 1A gives 0x031A = 794 plus 4, so the array must be
		// exactly 798 bytes.
		tempLen = temp * 16 * 16;

		temp = cert[3];

		if (temp < 0) {

			temp = 256 + temp;

		}

		tempLen += temp + 4;

		if (tempLen == certLen)
			return true;
		return false;
		}
		return false;
	}

	/*
	 * RSA密钥对产生方法
	 */
	public static byte[][] genRSAKey(int inKeyLenInBit, byte[] seed)
			throws NoSuchAlgorithmException, NoSuchProviderException,
			InvalidAlgorithmParameterException {

		// The outer array is always returned, even on failure, with index 0 for the encoded
		// private key and index 1 for the encoded public key. Callers test the elements for null,
		// not the array.
		byte[][] retValue = new byte[2][];

		try {
			SecureRandom random = new SecureRandom();

			random.setSeed(seed);

			KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(
					"RSA", "INFOSEC");

			// Key size in bits; a size the provider rejects throws inside the try, and both
			// elements are set to null.
			keyPairGenerator.initialize(inKeyLenInBit);

			KeyPair keyPair = keyPairGenerator.generateKeyPair();

			retValue[0] = keyPair.getPrivate().getEncoded();

			retValue[1] = keyPair.getPublic().getEncoded();

		} catch (Exception x) {
			x.printStackTrace();
			retValue[1] = null;
			retValue[0] = null;
		}
		return retValue;
	}

	/*
	 * 获得证书公钥
	 */
	public static byte[] getPublicKey(byte[] cert) throws CertificateException,
			IOException, NoSuchProviderException, InvalidKeySpecException,
			NoSuchAlgorithmException {
		byte[] result = null;
		try {

			// 非DER格式时，去掉每段前的3字节长度头
			if (cert[0] != 0x30 || cert[1] != (byte) 0x82) {

				int certLen = cert.length;

				byte[] cert1 = new byte[certLen];

				int temp = 0;

				int len = 0;

				int cutLen = 0;

				int tempLen = 0;

				while (len < certLen) {

					temp = cert[len];

					if (temp < 0) {
						temp = 256 + temp;
					}

					tempLen = temp << 16;

					temp = cert[len + 1];

					if (temp < 0) {
						temp = 256 + temp;
					}

					tempLen = tempLen + (temp << 8);

					temp = cert[len + 2];

					if (temp < 0)
						temp = 256 + temp;

					tempLen = tempLen + temp;

					System.arraycopy(cert, len + 3, cert1, len - cutLen,
							tempLen);

					len = len + tempLen + 3;

					cutLen += 3;

				}

				cert = new byte[certLen - cutLen];
				certLen = certLen - cutLen;

				System.arraycopy(cert1, 0, cert, 0, certLen);
			}

		
			ByteArrayInputStream bIn = new ByteArrayInputStream(cert);

			CertificateFactory factory = CertificateFactory.getInstance(
					"X.509","INFOSEC");

			Certificate certificate = factory.generateCertificate(bIn);

			bIn.close();

			PublicKey pubKey = certificate.getPublicKey();

			result = pubKey.getEncoded();
			
			// A key without an encoding is forced through the catch block, so callers get null for
			// both parse failures and missing encodings.
			if(result == null) {
				throw new NullPointerException();
			}
		} catch (Exception x) {
			x.printStackTrace();
			result = null;
		}

		return result;

	}

	/*
	 * 获得用户私钥
	 */
	public static byte[] getPrivateKey(byte[] bPrivateKey, char[] password)

	throws NoSuchAlgorithmException, NoSuchProviderException, IOException,InvalidKeySpecException {

		int rv = 0;
		byte[] priKey = null;
		try {
			
			// The first 2 bytes of the stored key are skipped. An input shorter than 2 bytes gives
			// a negative array size, which is caught and returns null.
			byte[] temp = new byte[bPrivateKey.length - 2];

			System.arraycopy(bPrivateKey, 2, temp, 0, temp.length);

			priKey = new byte[temp.length];

			CEA cea = new CEA();

			// The password is converted with the platform default charset, so a non-ASCII password
			// gives different key bytes on differently configured machines.
			byte[] pass = (new String(password)).getBytes();

			// The output buffer has the same length as the input and is returned whole. A nonzero
			// return from Decrypt is the only failure signal checked.
			rv = cea.Decrypt(temp, priKey, temp.length, pass, pass.length);

			if (rv != 0)
				return null;
			return priKey;

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/*
	 * SHA-1签名方法
	 */
	public static byte[] signSHA1(byte[] src, int srcLen, byte[] privateKey,
			char[] keyPass) throws SignatureException,
			NoSuchAlgorithmException, InvalidKeyException,
			NoSuchProviderException {

		byte[] signedResult = null;

		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1", "INFOSEC");

			// The 20-byte SHA-1 digest is RSA-encrypted as-is with PKCS#1 padding, with no
			// DigestInfo wrapper. verifySign and the 20-byte branch of verifySign_all expect
			// exactly this form.
			byte[] hash = md.digest(src);
			signedResult = privateEncryptPwd(hash, privateKey, keyPass);
		} catch (Exception x) {
			x.printStackTrace();
			signedResult = null;
		}

		return signedResult;
	}
	
	public static byte[] sha256SignPwd(byte[] src, byte[] privateKey, char[] keyPass) 
	throws NoSuchAlgorithmException, NoSuchProviderException, IOException, InvalidKeySpecException{

		try {
			// Same 2-byte skip and password decryption as privateEncryptPwd; a nonzero result from
			// Decrypt returns null before any signing.
			byte[] temp = new byte[privateKey.length - 2];

			System.arraycopy(privateKey, 2, temp, 0, temp.length);

			CEA cea = new CEA();

			byte[] pass = (new String(keyPass)).getBytes();

			byte[] priKey = new byte[temp.length];

			
			
			int rv = cea.Decrypt(temp, priKey, temp.length, pass, pass.length);

			if (rv != 0)
				return null;

			PKCS8EncodedKeySpec prikeySpec = new PKCS8EncodedKeySpec(priKey);

			KeyFactory kf = KeyFactory.getInstance("RSA", "INFOSEC");
			PrivateKey pkey = kf.generatePrivate(prikeySpec);
			// A standard SHA256withRSA signature, which verifySign_all checks in its non-20-byte
			// branch.
			Signature sig = Signature.getInstance("SHA256withRSA", "INFOSEC");
			sig.initSign(pkey);
			sig.update(src,0,src.length);
			return sig.sign();
		} catch (Exception x) {
			x.printStackTrace();
			return null;
		}

	}
	
	public static byte[] signByHashID(byte[] src, int srcLen, byte[] privateKey,
			char[] keyPass, String hashAlg) throws SignatureException,
			NoSuchAlgorithmException, InvalidKeyException,
			NoSuchProviderException {
		// The match is exact and case-sensitive: "SHA1" goes to signSHA1, "SHA256" goes to
		// sha256SignPwd, and any other value, including null, returns null.
		if (!"SHA1".equals(hashAlg) && !"SHA256".equals(hashAlg)) {
			return null;
		} else {
			if ("SHA1".equals(hashAlg)) {
				return signSHA1(src, srcLen, privateKey, keyPass);
			}else{
				byte[] signedResult = null;
				
				try {
					
					signedResult = sha256SignPwd(src, privateKey, keyPass);
				} catch (Exception x) {
					x.printStackTrace();
					signedResult = null;
				}
		
				return signedResult;
			}
		}

	}

	/*
	 * 签名方法
	 */
	public static byte[] sign(byte[] src, int srcLen, byte[] privateKey,
			char[] keyPass) throws SignatureException,
			NoSuchAlgorithmException, InvalidKeyException,
			NoSuchProviderException {

		byte[] signedResult = null;

		try {

			// Produces the same raw-digest signature as signSHA1.
			signedResult = signSHA1(src, srcLen, privateKey, keyPass);

		} catch (Exception x) {
			x.printStackTrace();
			signedResult = null;
		}

		return signedResult;
	}

	/*
	 * 验证签名方法
	 */
	public static int verifySign(byte[] src, int srcLen, byte[] cert,
			byte[] sign) throws SignatureException,
			NoSuchAlgorithmException, InvalidKeyException {
		boolean rv = false;
		// Return codes are -1 when the certificate fails checkCertLength, 0 when the digests
		// match, and 1 on a mismatch or any exception. Length-prefixed certificates accepted by
		// other methods fail here with -1.
		rv = checkCertLength(cert);

		if (rv == false)
			return -1;

		int result = 0;

		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1","INFOSEC");

			byte[] hash = md.digest(src);

			byte[] restoredHash = publicDecryptCert(sign, cert);

			// If the signature could not be decrypted, restoredHash is null; Arrays.equals then
			// returns false, so the result is 1.
			if (!Arrays.equals(restoredHash, hash)) {
				result = 1;
			} else {
				result = 0;
			}
		} catch (Exception x) {
			x.printStackTrace();
			result = 1;
		}

		return result;
	}
	
	public static int verifySign_all(int comp, byte[] src, int srcLen, byte[] cert,
			byte[] sign) throws SignatureException,
			NoSuchAlgorithmException, InvalidKeyException {
		// comp must be 0 or 1; only 1 allows the raw SHA-1 signature form.
		if ((comp != 0) && 1 != comp) {
			return -1;
		}
		
		boolean rv = false;

		int result = 0;
		
		rv = checkCertLength(cert);
		

		if (rv == false)
			return -1;


		try {
			
			// A raw SHA-1 signature decrypts to 20 bytes. A SHA256withRSA signature decrypts to a
			// 51-byte DigestInfo, which selects the else branch. A failed decryption returns null,
			// and the length check then throws, giving 1.
			byte[] restoredHash = publicDecryptCert(sign, cert);
			
			// 20字节为SHA-1摘要，否则按SHA256WithRSA验签
			if (restoredHash.length == 20) {
				if (1 == comp) {
					
					MessageDigest md = MessageDigest.getInstance("SHA-1","INFOSEC");
					
					byte[] hash = md.digest(src);
					
					rv = Arrays.equals(restoredHash, hash);
					
					if (rv) {
						return 0;
					} else {
						return -1;
					}
				} else {
					return -1;
				}
			} else {
				Signature sig = Signature.getInstance("SHA256WithRSA", "INFOSEC");
				
				if (sig == null) {
					return -1;
				}
				
				// The certificate is parsed without segment stripping; checkCertLength has already
				// confirmed it is plain DER.
				CertificateFactory cf = CertificateFactory.getInstance("X.509","INFOSEC");

				ByteArrayInputStream bin = new ByteArrayInputStream(cert);

				Certificate certificate = cf.generateCertificate(bin);

				bin.close();
				
				PublicKey pubKey = certificate.getPublicKey();
				sig.initVerify(pubKey);
				// Only the first srcLen bytes are verified; a srcLen larger than src throws,
				// giving 1.
				sig.update(src, 0, srcLen);
				rv = sig.verify(sign);
				if (rv == true) {
					return 0;
				} else {
					return -1;
				}
			}
		} catch (Exception x) {
			// Unlike the other methods, this catch block prints nothing.
			result = 1;
		}
    
		return result;
	}
	
	
	
	
	
	
	
	
	/*
	 * 私钥加密,以密钥字符串为密钥，不以证书形式产生密钥。
	 */
	public static byte[] privateEncryptPwd(byte[] src, byte[] privateKey,
			char[] keyPass) throws NoSuchAlgorithmException,
			NoSuchProviderException, IOException, InvalidKeySpecException {

		byte[] result = null;
		try {
			// The first 2 bytes are skipped, and the rest is decrypted with the password into a
			// buffer of the same size, which then serves as the PKCS#8 key.
			byte[] temp = new byte[privateKey.length - 2];

			System.arraycopy(privateKey, 2, temp, 0, temp.length);

			CEA cea = new CEA();

			byte[] pass = (new String(keyPass)).getBytes();

			byte[] priKey = new byte[temp.length];

			int rv = cea.Decrypt(temp, priKey, temp.length, pass, pass.length);

			if (rv != 0)
				return null;

			// A nonzero Decrypt result has already returned null, so only a successful decryption
			// reaches the RSA step.
			result = privateEncrypt(src, priKey);

		} catch (Exception x) {
			x.printStackTrace();
			return null;
		}
		return result;
	}

	/*
	 * 私钥解密,以密钥字符串为密钥，不以证书形式产生密钥。
	 */
	public static byte[] privateDecryptPwd(byte[] src, byte[] privateKey,
			char[] keyPass) throws NoSuchAlgorithmException,
			NoSuchProviderException, IOException, InvalidKeySpecException {

		byte[] result = null;

		try {
			byte[] temp = new byte[privateKey.length - 2];

			System.arraycopy(privateKey, 2, temp, 0, temp.length);

			CEA cea = new CEA();

			byte[] pass = (new String(keyPass)).getBytes();

			byte[] priKey = new byte[temp.length];

			

			// A wrong password surfaces as a nonzero rv and gives null, the same as any exception.
			int rv = cea.Decrypt(temp, priKey, temp.length, pass, pass.length);

			if (rv != 0)
				result = null;
			else
				result = privateDecrypt(src, priKey);

		} catch (Exception x) {
			x.printStackTrace();
			result = null;
		}

		return result;
	}

	/*
	 * 私钥加密
	 */
	public static byte[] privateEncrypt(byte[] src, byte[] privateKey)
			throws NoSuchAlgorithmException, NoSuchProviderException,
			IOException, InvalidKeySpecException {

		byte[] result = null;
		try {

			PKCS8EncodedKeySpec prikeySpec = new PKCS8EncodedKeySpec(privateKey);

			KeyFactory kf = KeyFactory.getInstance("RSA", "INFOSEC");
			PrivateKey pkey = kf.generatePrivate(prikeySpec);
			Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding",
					"INFOSEC");

			rsaCipher.init(Cipher.ENCRYPT_MODE, pkey);

			int blockSize = rsaCipher.getBlockSize();

			int inLen = src.length;

			// Rounds up to whole chunks, with blockSize + 11 output bytes reserved per chunk. For
			// example, 250 input bytes with blockSize 100 give 3 chunks and a 333-byte buffer.
			// Empty input gives a zero-length buffer, so copying the final block throws and the
			// method returns null.
			result = new byte[((inLen + blockSize - 1) / blockSize)
					* (blockSize + 11)];

			byte[] temp = null;

			int outOffset = 0;

			int inOffset = 0;

			// Full chunks are encrypted while more than one chunk's worth remains. The last piece,
			// from 1 to blockSize bytes, is handled after the loop.
			while (inLen > blockSize) {

				// Re-initializing before each chunk makes every chunk an independent PKCS#1 block.
				rsaCipher.init(Cipher.ENCRYPT_MODE, pkey);

				temp = rsaCipher.doFinal(src, inOffset, blockSize);

				System.arraycopy(temp, 0, result, outOffset, temp.length);

				inOffset += blockSize;
				inLen -= blockSize;
				outOffset += temp.length;

			}

			rsaCipher.init(Cipher.ENCRYPT_MODE, pkey);
			temp = rsaCipher.doFinal(src, inOffset, inLen);

			System.arraycopy(temp, 0, result, outOffset, temp.length);

		} catch (Exception x) {
			x.printStackTrace();
			result = null;
		}
		return result;
	}

	/*
	 * 私钥解密
	 */
	public static byte[] privateDecrypt(byte[] src, byte[] privateKey)

	throws NoSuchAlgorithmException, NoSuchProviderException, IOException,

	InvalidKeySpecException {

		byte[] result1 = null;

		try {

			PKCS8EncodedKeySpec prikeySpec = new PKCS8EncodedKeySpec(privateKey);

			KeyFactory kf = KeyFactory.getInstance("RSA", "INFOSEC");
			PrivateKey pkey = kf.generatePrivate(prikeySpec);
			Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding",
					"INFOSEC");
			rsaCipher.init(Cipher.DECRYPT_MODE, pkey);

			int blockSize = rsaCipher.getBlockSize();

			int inLen = src.length;

			// Each ciphertext chunk yields at most blockSize - 11 plaintext bytes under PKCS#1
			// padding, so this bounds the output. For example, 256 input bytes with blockSize 128
			// allow 2 × 117 = 234 bytes.
			byte[] result = new byte[((inLen + blockSize - 1) / blockSize)
					* (blockSize - 11)];
			byte[] temp = null;

			int outOffset = 0;

			int inOffset = 0;

			// src is expected to be a whole number of cipher blocks. A short final block fails in
			// doFinal, giving null.
			while (inLen > blockSize) {

				rsaCipher.init(Cipher.DECRYPT_MODE, pkey);

				temp = rsaCipher.doFinal(src, inOffset, blockSize);

				System.arraycopy(temp, 0, result, outOffset, temp.length);

				inOffset += blockSize;
				inLen -= blockSize;
				outOffset += temp.length;

			}

			rsaCipher.init(Cipher.DECRYPT_MODE, pkey);
			temp = rsaCipher.doFinal(src, inOffset, inLen);

			System.arraycopy(temp, 0, result, outOffset, temp.length);

			// Copies out only the bytes actually written, dropping unused padding-sized space from
			// the bound.
			result1 = new byte[outOffset + temp.length];

			System.arraycopy(result, 0, result1, 0, outOffset + temp.length);

		} catch (Exception x) {
			x.printStackTrace();
			result1 = null;
		}
		return result1;

	}

	/*
	 * 公钥(证书)加密
	 */
	public static byte[] publicEncryptCert(byte[] src, byte[] cert)

	throws CertificateException, IOException, NoSuchProviderException,
			InvalidKeySpecException, NoSuchAlgorithmException {

		byte[] result = null;

		try {
			// 非DER格式时，去掉每段前的3字节长度头
			if (cert[0] != 0x30 || cert[1] != (byte) 0x82) {

				int certLen = cert.length;

				byte[] cert1 = new byte[certLen];

				int temp = 0;

				int len = 0;

				int cutLen = 0;

				int tempLen = 0;

				while (len < certLen) {

					temp = cert[len];

					if (temp < 0) {
						temp = 256 + temp;
					}

					tempLen = temp << 16;

					temp = cert[len + 1];

					if (temp < 0) {
						temp = 256 + temp;
					}

					tempLen = tempLen + (temp << 8);

					temp = cert[len + 2];

					if (temp < 0)
						temp = 256 + temp;

					tempLen = tempLen + temp;

					System.arraycopy(cert, len + 3, cert1, len - cutLen,
							tempLen);

					len = len + tempLen + 3;

					cutLen += 3;

				}

				cert = new byte[certLen - cutLen];
				certLen = certLen - cutLen;

				System.arraycopy(cert1, 0, cert, 0, certLen);
			}

			CertificateFactory cf = CertificateFactory.getInstance("X.509",
					"INFOSEC");

			ByteArrayInputStream bin = new ByteArrayInputStream(cert);

			Certificate certificate = cf.generateCertificate(bin);

			bin.close();

			PublicKey pubKey = certificate.getPublicKey();

			byte[] tempPubKey = pubKey.getEncoded();

			result = publicEncrypt(src, tempPubKey);

		} catch (Exception x) {
			x.printStackTrace();
			result = null;
		}
		return result;
	}

	/*
	 * 公钥(证书)解密
	 */
	public static byte[] publicDecryptCert(byte[] src, byte[] cert)

	throws CertificateException, IOException, NoSuchProviderException,

	InvalidKeySpecException, NoSuchAlgorithmException {

		byte[] result;

		try {

			// 非DER格式时，去掉每段前的3字节长度头
			if (cert[0] != 0x30 || cert[1] != (byte) 0x82) {

				int certLen = cert.length;

				byte[] cert1 = new byte[certLen];

				int temp = 0;

				int len = 0;

				int cutLen = 0;

				int tempLen = 0;

				while (len < certLen) {

					temp = cert[len];

					if (temp < 0) {
						temp = 256 + temp;
					}

					tempLen = temp << 16;

					temp = cert[len + 1];

					if (temp < 0) {
						temp = 256 + temp;
					}

					tempLen = tempLen + (temp << 8);

					temp = cert[len + 2];

					if (temp < 0)
						temp = 256 + temp;

					tempLen = tempLen + temp;

					System.arraycopy(cert, len + 3, cert1, len - cutLen,
							tempLen);

					len = len + tempLen + 3;

					cutLen += 3;

				}

				cert = new byte[certLen - cutLen];
				certLen = certLen - cutLen;

				System.arraycopy(cert1, 0, cert, 0, certLen);
			}


			CertificateFactory cf = CertificateFactory.getInstance("X.509",
					"INFOSEC");

			ByteArrayInputStream bin = new ByteArrayInputStream(cert);

			Certificate certificate = cf.generateCertificate(bin);

			bin.close();

			PublicKey pubKey = certificate.getPublicKey();

			byte[] tempPubKey = pubKey.getEncoded();

			// This is how verifySign recovers the raw digest from a signature made by signSHA1.
			result = publicDecrypt(src, tempPubKey);

		} catch (Exception x) {
			x.printStackTrace();
			result = null;
		}

		return result;

	}

	/*
	 * 公钥(公钥字符串)加密
	 */
	public static byte[] publicEncrypt(byte[] src, byte[] publicKey)

	throws IOException, NoSuchProviderException, InvalidKeySpecException,

	NoSuchAlgorithmException {

		byte[] result = null;

		try {
			// publicKey must be an X.509 SubjectPublicKeyInfo encoding, such as the bytes
			// getPublicKey returns.
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);

			KeyFactory keyFactory = KeyFactory

			.getInstance("RSA", "INFOSEC");

			PublicKey pubKey = keyFactory.generatePublic(keySpec);

			Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding",
					"INFOSEC");
			rsaCipher.init(Cipher.ENCRYPT_MODE, pubKey);
			int blockSize = rsaCipher.getBlockSize();

			int inLen = src.length;
			// Same chunk layout and buffer sizing as privateEncrypt, but with the public key.
			result = new byte[((inLen + blockSize - 1) / blockSize)
					* (blockSize + 11)];

			byte[] temp = null;

			int outOffset = 0;

			int inOffset = 0;
			while (inLen > blockSize) {

				rsaCipher.init(Cipher.ENCRYPT_MODE, pubKey);

				temp = rsaCipher.doFinal(src, inOffset, blockSize);
				System.arraycopy(temp, 0, result, outOffset, temp.length);
				inOffset += blockSize;
				inLen -= blockSize;
				outOffset += temp.length;
			}
			rsaCipher.init(Cipher.ENCRYPT_MODE, pubKey);
			temp = rsaCipher.doFinal(src, inOffset, inLen);

			System.arraycopy(temp, 0, result, outOffset, temp.length);

		} catch (Exception x) {
			x.printStackTrace();
			result = null;
		}
		return result;
	}

	/*
	 * 公钥(公钥字符串)解密
	 */
	public static byte[] publicDecrypt(byte[] src, byte[] publicKey)
			throws IOException, NoSuchProviderException,

			InvalidKeySpecException, NoSuchAlgorithmException {

		byte[] result1 = null;
		try {

			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);

			KeyFactory keyFactory = KeyFactory

			.getInstance("RSA", "INFOSEC");

			PublicKey pubKey = keyFactory.generatePublic(keySpec);

			Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding",
					"INFOSEC");
			rsaCipher.init(Cipher.DECRYPT_MODE, pubKey);
			int blockSize = rsaCipher.getBlockSize();

			int inLen = src.length;

			// Same bound and trimming as privateDecrypt. A signature from signSHA1 is a single
			// block and decrypts to the 20-byte digest.
			byte[] result = new byte[((inLen + blockSize - 1) / blockSize)

			* (blockSize - 11)];

			byte[] temp = null;

			int outOffset = 0;

			int inOffset = 0;

			while (inLen > blockSize) {
				rsaCipher.init(Cipher.DECRYPT_MODE, pubKey);
				temp = rsaCipher.doFinal(src, inOffset, blockSize);
				System.arraycopy(temp, 0, result, outOffset, temp.length);
				inOffset += blockSize;
				inLen -= blockSize;
				outOffset += temp.length;

			}
			rsaCipher.init(Cipher.DECRYPT_MODE, pubKey);
			temp = rsaCipher.doFinal(src, inOffset, inLen);

			System.arraycopy(temp, 0, result, outOffset, temp.length);

			result1 = new byte[outOffset + temp.length];
			System.arraycopy(result, 0, result1, 0, outOffset + temp.length);
		} catch (Exception x) {
			x.printStackTrace();
			result1 = null;
		}
		return result1;

	}

}
