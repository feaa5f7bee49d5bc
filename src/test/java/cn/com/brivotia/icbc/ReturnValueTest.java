/*
 * JUnit tests of ReturnValue's Base64, 3DES, RSA, signing and certificate functions and of
 * DNItemReverseUtil, checked against JDK implementations. The shared fixtures are a certificate
 * and a password-protected key file loaded from the classpath, one 1024-bit key pair and 300 bytes
 * of patterned data. Several tests pass the certificate both as plain DER and in the segmented
 * form built by split. Static fields initialise in textual order, so the resources and KEYS are
 * ready when the class loads, before any test runs.
 */
package cn.com.brivotia.icbc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class ReturnValueTest {

	/**
	 * Password for the key file; with any other password, signSHA1 returns null.
	 */
	static final char[] PASS = "123456".toCharArray();
	static final byte[] CERT = resource("test.cer");
	static final byte[] KEY_FILE = resource("test.key");
	/**
	 * One pair shared by all the tests: index 0 is the PKCS#8 private key and index 1 the X.509
	 * public key.
	 */
	static final byte[][] KEYS = genKeys();
	static final byte[] DATA = new byte[300];
	static {
		for (int i = 0; i < DATA.length; i++) {
			// Byte i is i*7 cut to 8 bits, so DATA[40] = 280 - 256 = 24. At 300 bytes the data
			// fills more than one RSA block.
			DATA[i] = (byte) (i * 7);
		}
	}

	static byte[] resource(String name) {
		// The leading slash makes the name absolute. A missing resource gives null, and the
		// exception that follows is rethrown unchecked, which fails class initialisation.
		try (InputStream in = ReturnValueTest.class.getResourceAsStream("/" + name)) {
			return in.readAllBytes();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[][] genKeys() {
		try {
			return ReturnValue.genRSAKey(1024, "seed".getBytes());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// 分段格式：每段前加3字节长度
	static byte[] split(byte[] der) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A 700-byte input becomes segments of 300, 300 and 100 bytes, each preceded by its length
		// in 3 big-endian bytes, so 300 is written as 00 01 2C.
		for (int off = 0; off < der.length; off += 300) {
			int n = Math.min(300, der.length - off);
			// write(int) keeps only the low 8 bits, so these three calls give the high, middle and
			// low bytes.
			out.write(n >> 16);
			out.write(n >> 8);
			out.write(n);
			out.write(der, off, n);
		}
		return out.toByteArray();
	}

	// JDK读取的证书公钥
	static RSAPublicKey certKey() throws Exception {
		return (RSAPublicKey) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(CERT)).getPublicKey();
	}

	@Test
	void base64EncodesAndDecodesSkippingLineBreaks() {
		assertEquals("aGVsbG8gd29ybGQ=", new String(ReturnValue.base64enc("hello world".getBytes())));
		// Decoding ignores CR and LF inside the text, and an invalid character gives null instead
		// of an exception.
		assertEquals("hello world", new String(ReturnValue.base64dec("aGVsbG8g\r\nd29y\nbGQ=".getBytes())));
		assertNull(ReturnValue.base64dec("a*b=".getBytes()));
	}

	@Test
	void genDESKeyGivesRandomKeyBytes() throws Exception {
		byte[] key = ReturnValue.genDESKey("seed".getBytes(), 24);
		assertEquals(24, key.length);
		// Two calls with the same seed must give different keys, so the seed does not fix the key.
		assertFalse(Arrays.equals(key, ReturnValue.genDESKey("seed".getBytes(), 24)));
		assertNotNull(ReturnValue.desEncrypt(DATA, key));
	}

	@Test
	void desEncryptIsCbcWithIvAndDecryptsOnlyWithItsKey() throws Exception {
		byte[] key = "0123456789abcdefghijklmn".getBytes();
		byte[] iv = { 1, 2, 3, 4, 5, 6, 7, 8 };
		// desEncrypt must match DESede CBC with the fixed IV 1 to 8 and PKCS5 padding, which pads
		// 300 bytes to 304.
		Cipher jdk = Cipher.getInstance("DESede/CBC/PKCS5Padding", "SunJCE");
		jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(iv));
		byte[] enc = ReturnValue.desEncrypt(DATA, key);
		assertArrayEquals(jdk.doFinal(DATA), enc);
		assertArrayEquals(DATA, ReturnValue.desDecrypt(enc, key));
		// Decrypting with another key must not return the plaintext; this passes whether it
		// returns a different array or null.
		byte[] other = ReturnValue.desDecrypt(enc, "nmlkjihgfedcba9876543210".getBytes());
		assertFalse(Arrays.equals(DATA, other));
	}

	@Test
	void checkCertLengthAcceptsOnlyMatchingDer() {
		assertTrue(ReturnValue.checkCertLength(CERT));
		byte[] wrongLen = CERT.clone();
		wrongLen[3]++;
		// Altering byte 3 of the header must make the check fail.
		assertFalse(ReturnValue.checkCertLength(wrongLen));
		assertFalse(ReturnValue.checkCertLength(split(CERT)));
		// small's header 30 82 00 04 declares 4 content bytes and carries exactly 4, so a matching
		// length alone is not enough to pass.
		byte[] small = { 0x30, (byte) 0x82, 0, 4, 1, 2, 3, 4 };
		assertFalse(ReturnValue.checkCertLength(small));
	}

	@Test
	void genRSAKeyGivesPkcs8AndX509Pair() throws Exception {
		KeyFactory kf = KeyFactory.getInstance("RSA");
		RSAPrivateKey pri = (RSAPrivateKey) kf.generatePrivate(new PKCS8EncodedKeySpec(KEYS[0]));
		RSAPublicKey pub = (RSAPublicKey) kf.generatePublic(new X509EncodedKeySpec(KEYS[1]));
		assertEquals(1024, pub.getModulus().bitLength());
		// The two halves belong together because both carry the same 1024-bit modulus.
		assertEquals(pub.getModulus(), pri.getModulus());
	}

	@Test
	void getPublicKeyReadsDerAndSplitCert() throws Exception {
		// The expected value is the JDK's encoding of the certificate's public key, and both DER
		// and split input must give it.
		byte[] expected = certKey().getEncoded();
		assertArrayEquals(expected, ReturnValue.getPublicKey(CERT));
		assertArrayEquals(expected, ReturnValue.getPublicKey(split(CERT)));
	}

	@Test
	void getCertIDListsItemsCommonNameFirstFromDerAndSplitCert() {
		// One value per line, each ending in a newline, in CN, OU, O, C order, the same for DER
		// and split input.
		assertEquals("Zhang San\nRetail\nTest Bank\nCN\n", ReturnValue.getCertID(CERT));
		assertEquals("Zhang San\nRetail\nTest Bank\nCN\n", ReturnValue.getCertID(split(CERT)));
	}

	@Test
	void rootFirstDNIsReversedAndCommonNameFirstIsKept() {
		assertTrue(DNItemReverseUtil.isDNReversed("C=CN,O=Test Bank,OU=Retail,CN=Zhang San"));
		// DC-first and CN-last forms count as root first. A CN-first DN with spaces after the
		// commas does not, and neither does one with no CN, C or DC at either end.
		assertTrue(DNItemReverseUtil.isDNReversed("DC=com,DC=example,UID=zs"));
		assertEquals("CN=Zhang San,OU=Retail,O=Test Bank,C=CN",
				DNItemReverseUtil.reverseDN("C=CN,O=Test Bank,OU=Retail,CN=Zhang San"));
		assertFalse(DNItemReverseUtil.isDNReversed("CN=Zhang San, OU=Retail, O=Test Bank, C=CN"));
		assertFalse(DNItemReverseUtil.isDNReversed("UID=zs,OU=Retail,O=Test Bank"));
	}

	@Test
	void getPrivateKeyOpensKeyFile() throws Exception {
		RSAPrivateKey key = (RSAPrivateKey) KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(ReturnValue.getPrivateKey(KEY_FILE, PASS)));
		assertEquals(certKey().getModulus(), key.getModulus());
	}

	@Test
	void sha1SignEncryptsHashWithKeyFile() throws Exception {
		byte[] sig = ReturnValue.signSHA1(DATA, DATA.length, KEY_FILE, PASS);
		// Decrypting the SHA-1 signature with the certificate yields exactly the 20-byte digest.
		// sign and signByHashID with "SHA1" must give the same bytes.
		assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(DATA), ReturnValue.publicDecryptCert(sig, CERT));
		assertArrayEquals(sig, ReturnValue.sign(DATA, DATA.length, KEY_FILE, PASS));
		assertArrayEquals(sig, ReturnValue.signByHashID(DATA, DATA.length, KEY_FILE, PASS, "SHA1"));
		assertNull(ReturnValue.signSHA1(DATA, DATA.length, KEY_FILE, "wrong".toCharArray()));
	}

	@Test
	void sha256SignGivesRsaSignatureAndOtherHashNamesNull() throws Exception {
		byte[] sig = ReturnValue.sha256SignPwd(DATA, KEY_FILE, PASS);
		// Verification uses the JDK's SHA256withRSA, so sha256SignPwd must produce a standard
		// signature; an unsupported name such as MD5 gives null.
		Signature jdk = Signature.getInstance("SHA256withRSA");
		jdk.initVerify(certKey());
		jdk.update(DATA);
		assertTrue(jdk.verify(sig));
		assertArrayEquals(sig, ReturnValue.signByHashID(DATA, DATA.length, KEY_FILE, PASS, "SHA256"));
		assertNull(ReturnValue.signByHashID(DATA, DATA.length, KEY_FILE, PASS, "MD5"));
	}

	@Test
	void verifySignTellsValidChangedAndBadCert() throws Exception {
		byte[] sig = ReturnValue.signSHA1(DATA, DATA.length, KEY_FILE, PASS);
		byte[] changed = DATA.clone();
		changed[0]++;
		// Returns 0 for a match and 1 for changed data. A split certificate gives -1, because
		// verifySign accepts only DER.
		assertEquals(0, ReturnValue.verifySign(DATA, DATA.length, CERT, sig));
		assertEquals(1, ReturnValue.verifySign(changed, changed.length, CERT, sig));
		assertEquals(-1, ReturnValue.verifySign(DATA, DATA.length, split(CERT), sig));
	}

	@Test
	void verifySignAllTakesSha1OnlyWithComp1AndSha256Always() throws Exception {
		byte[] sig1 = ReturnValue.signSHA1(DATA, DATA.length, KEY_FILE, PASS);
		byte[] sig256 = ReturnValue.sha256SignPwd(DATA, KEY_FILE, PASS);
		byte[] changed = DATA.clone();
		changed[0]++;
		// Comp 2 is rejected and comp 0 refuses a SHA-1 signature, while comp 1 takes both. Unlike
		// verifySign, a mismatch here gives -1, not 1.
		assertEquals(-1, ReturnValue.verifySign_all(2, DATA, DATA.length, CERT, sig1));
		assertEquals(-1, ReturnValue.verifySign_all(0, DATA, DATA.length, CERT, sig1));
		assertEquals(0, ReturnValue.verifySign_all(1, DATA, DATA.length, CERT, sig1));
		assertEquals(-1, ReturnValue.verifySign_all(1, changed, changed.length, CERT, sig1));
		assertEquals(0, ReturnValue.verifySign_all(0, DATA, DATA.length, CERT, sig256));
		assertEquals(0, ReturnValue.verifySign_all(1, DATA, DATA.length, CERT, sig256));
		assertEquals(-1, ReturnValue.verifySign_all(0, changed, changed.length, CERT, sig256));
	}

	@Test
	void keyFileEncryptionRoundTripsWithCert() throws Exception {
		byte[] enc = ReturnValue.privateEncryptPwd(DATA, KEY_FILE, PASS);
		// With 256-byte blocks each block carries 256 - 11 = 245 bytes, so 300 bytes need two
		// blocks (245 + 55).
		assertEquals(2 * 256, enc.length);
		assertArrayEquals(DATA, ReturnValue.publicDecryptCert(enc, CERT));
		assertArrayEquals(DATA, ReturnValue.privateDecryptPwd(ReturnValue.publicEncryptCert(DATA, CERT), KEY_FILE, PASS));
	}

	@Test
	void privateKeyEncryptionRoundTripsWithPublicKey() throws Exception {
		byte[] enc = ReturnValue.privateEncrypt(DATA, KEYS[0]);
		// The 1024-bit key gives 128-byte blocks carrying 117 bytes each, so 300 bytes need three
		// blocks (117 + 117 + 66).
		assertEquals(3 * 128, enc.length);
		assertArrayEquals(DATA, ReturnValue.publicDecrypt(enc, KEYS[1]));
	}

	@Test
	void certEncryptionRoundTripsWithSplitCert() throws Exception {
		byte[] key = ReturnValue.getPrivateKey(KEY_FILE, PASS);
		// The split certificate must work both ways against the private key taken from the key
		// file.
		assertArrayEquals(DATA, ReturnValue.privateDecrypt(ReturnValue.publicEncryptCert(DATA, split(CERT)), key));
		assertArrayEquals(DATA, ReturnValue.publicDecryptCert(ReturnValue.privateEncrypt(DATA, key), split(CERT)));
	}

	@Test
	void publicKeyEncryptionRoundTripsWithPrivateKey() throws Exception {
		byte[] enc = ReturnValue.publicEncrypt(DATA, KEYS[1]);
		assertEquals(3 * 128, enc.length);
		assertArrayEquals(DATA, ReturnValue.privateDecrypt(enc, KEYS[0]));
	}
}
