/*
 * Encrypts and decrypts strings with Triple DES (DESede) in CBC mode with PKCS7 padding, using one
 * key and IV held per instance. encrypt turns UTF-8 text into single-line standard Base64
 * ciphertext; decrypt takes that or URL-safe Base64, decodes it through the inner Base64Url helper
 * and returns UTF-8 plaintext. Both build a fresh Cipher on each call, so an instance keeps no
 * cipher state between calls.
 */
package com.zalbetia.security;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class Crypto {

	/**
	 * Used only by decrypt; encrypt applies plain Base64 itself.
	 */
	private Base64Url base64url = new Base64Url();

	// Placeholder: the real 24-byte DESede key must be supplied here
	private byte[] key = new byte[24];

	private byte[] iv = { (byte) 0x08, (byte) 0x07, (byte) 0x06, (byte) 0x05,
			(byte) 0x04, (byte) 0x03, (byte) 0x02, (byte) 0x01 };

	public Crypto() {

	}

	/**
	 * Keeps the given arrays as they are, without copying; the IV must be 8 bytes, the DES block
	 * size, or init in encrypt and decrypt throws.
	 */
	public Crypto(byte[] key, byte[] iv) {
		this.key = key;
		this.iv = iv;
	}

	/**
	 * Builds a key through the DESede SecretKeyFactory; encrypt and decrypt instead wrap the raw
	 * key bytes in a SecretKeySpec and never call this.
	 */
	public static SecretKey buildkey(byte[] keyBytes) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");

		DESedeKeySpec spec = new DESedeKeySpec(keyBytes);
		return factory.generateSecret(spec);
	}

	public static IvParameterSpec buildiv(byte[] ivBytes) {
		return new IvParameterSpec(ivBytes);
	}

	public String encrypt(String s) throws Exception {

		String outval = null;
		if (s == null) {
			return null;
		}

		byte[] inputbytes = s.getBytes("UTF8");
		Cipher ecipher = null;

		ecipher = Cipher.getInstance("DESede/CBC/PKCS7Padding");
		SecretKeySpec keySpec = new SecretKeySpec(key, "DESede");
		ecipher.init(Cipher.ENCRYPT_MODE, keySpec, buildiv(iv));
		byte[] outvalbytes = ecipher.doFinal(inputbytes);
		// Line breaks are stripped so the result is one line even if the encoder splits its
		// output; the +, / and = characters of standard Base64 stay as they are.
		outval = new String(Base64.encodeBase64(outvalbytes)).replaceAll("\r",
				"").replaceAll("\n", "");
		return outval;

	}

	public String decrypt(String instring) throws Exception {
		String outval = null;
		if (instring == null) {
			return null;
		}
		// convert from base 64 url to byte array
		byte[] inputbytes = base64url.decode(instring);
		Cipher dcipher = null;
		dcipher = Cipher.getInstance("DESede/CBC/PKCS7Padding");
		SecretKeySpec keySpec = new SecretKeySpec(key, "DESede");
		dcipher.init(Cipher.DECRYPT_MODE, keySpec, buildiv(iv));
		// doFinal throws if the input is not a multiple of 8 bytes or the padding does not check
		// out, as with a wrong key or IV; the exception reaches the caller.
		byte[] outbytes = dcipher.doFinal(inputbytes);
		outval = new String(outbytes, "UTF8");
		return outval;

	}

	public class Base64Url {

		public Base64Url() {
		}

		public String encode(byte[] b) {
			String s = new String(Base64.encodeBase64(b));
			// Makes the text URL-safe: + becomes -, / becomes _, and each = pad becomes a space;
			// decode reverses this.
			s = s.replace('+', '-').replace('/', '_').replace('=', ' ');
			return s;
		}

		public byte[] decode(String s) throws IOException {
			// Standard Base64 has no -, _ or space, so a standard string passes through unchanged,
			// which lets decrypt read encrypt's output.
			s = s.replace("-", "+").replace("_", "/").replace(" ", "=");
			// Restores padding lost by trimming: a 10-character input gets two = appended to reach
			// 12.
			while (s.length() % 4 != 0) {
				s += '=';
			}
			return Base64.decodeBase64(s.getBytes());
		}
	}

}
