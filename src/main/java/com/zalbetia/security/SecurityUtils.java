/*
 * Wraps Crypto for service traffic: encoding encrypts with a default Crypto, puts the tag WSUPG
 * and a space before the ciphertext and Base64-encodes the whole token, and decoding undoes those
 * steps. Errors are printed and swallowed, so encoding then yields an empty string and decoding
 * yields null.
 */
package com.zalbetia.security;

import org.apache.commons.codec.binary.Base64;

public class SecurityUtils {

	/** To encode the service request in DES */
	public static String encodeServiceRequestWithDES(String serviceRequest) {
		String result = "";
		try {
			Crypto c = new Crypto();
			// A null request makes encrypt return null, so the token becomes the tag followed by
			// the text null.
			String token = "WSUPG " + c.encrypt(serviceRequest);
			byte[] bytes = token.getBytes();
			result = new String(Base64.encodeBase64(bytes));
		} catch (Exception e) {

			e.printStackTrace();
		}
		return result;
	}

	/** To decode the Service response */
	public static String decodeServiceResponseWithDES(String encodedString) {
		String result = null;
		try {
			Crypto c = new Crypto();
			String decodedString = null;
			encodedString = encodedString.replace('-', '+').replace('_', '/')
					.replace(' ', '=');
			byte[] bytes = encodedString.getBytes();
			decodedString= new String(Base64.decodeBase64(bytes));
			// Input that decodes to fewer than six characters makes substring throw, which lands
			// in the catch and yields null; a string without the tag also leaves result null.
			if ("WSUPG ".equalsIgnoreCase(decodedString.substring(0,
					"WSUPG ".length()))) {
				result = c.decrypt(decodedString.split("WSUPG ")[1]);
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		return result;

	}
}
