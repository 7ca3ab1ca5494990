/*
 * Holds an embedded string that each instance Base64-encodes once and hands, with the caller's
 * key, to CipherUtil.decrypt. decryptToString goes one step further and Base64-decodes that result
 * into a string.
 */
package com.velraria.identity;

import com.velraria.sdk.common.util.Base64Util;
import com.velraria.sdk.common.util.CipherUtil;
import com.velraria.sdk.common.util.TextUtil;

public class StringDecryptor {

	private String cipherText = "XwYp8WL8bm6S4wu6yEYmLGy4RRRdJDIhxCBdk3CiNZTwGoj1bScVZEeVp9vBiiIsgwDtqZHP8QLoFM6o6MRYjW8QqyrZBI654mqoUk5SOLDyzordzOU5QhYguEJh54q3K1KqMEXpdEQJJjs1Urqjm2s4jgPfCZ4hMuIjAMRrEQluA7FeoqWMJOwghcLcPVleQ8PLzAcaKidybmwhvNAxIyKRpbZlcDjNCcUvsJYvyzEA9VUIaHkIAJ62lpA3EE3H";
	public StringDecryptor() {
		cipherText = Base64Util.encodeToString(cipherText.getBytes(), 0);
	}

	public String decrypt(String secureKey) {
		return CipherUtil.decrypt(cipherText, secureKey);
	}

	/**
	 * Returns null when decryption yields an empty value or when Base64 decoding throws
	 * IllegalArgumentException.
	 */
	public String decryptToString(String secureKey) {
		String plainText = CipherUtil.decrypt(cipherText, secureKey);
		try {
			if (!TextUtil.isEmpty(plainText)) {
				byte[] dcodeBytes = Base64Util.decode(plainText, 0);
				return new String(dcodeBytes);
			} else {
				return null;
			}
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

}
