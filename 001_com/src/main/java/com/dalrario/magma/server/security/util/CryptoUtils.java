package com.dalrario.magma.server.security.util;

import com.obrerex.exception.EHRuntimeException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <b>Description:</b>
 * Symmetric, deterministic encryption of short texts such as passwords: AES/ECB/PKCS5Padding
 * with Base64 text. The same text always encrypts to the same value, so encrypted values can be
 * compared. A null key selects the default key of this class; any other key is turned into an
 * AES-128 key by the first 16 bytes of its SHA-256 digest.
 */
public final class CryptoUtils {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private static final String DEFAULT_KEY = "c7Qe2#Lk9@vX4pZr";

	private CryptoUtils() {
	}

	/**
	 * <b>Description:</b>
	 * Encrypts the text.
	 * @param key null for the default key
	 * @param value
	 * @return
	 * String, Base64 cipher text; null for null
	 */
	public static String encrypt(String key, String value) {
		if (value == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, getKey(key));
			return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new EHRuntimeException("Unable to encrypt", e);
		}
	}

	/**
	 * <b>Description:</b>
	 * Decrypts a text made by {@link #encrypt(String, String)} with the same key.
	 * @param key null for the default key
	 * @param value Base64 cipher text
	 * @return
	 * String, null for null
	 * @throws EHRuntimeException when the text is not a valid cipher text for the key
	 */
	public static String decrypt(String key, String value) {
		if (value == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, getKey(key));
			return new String(cipher.doFinal(Base64.getDecoder().decode(value.trim())), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new EHRuntimeException("Unable to decrypt", e);
		}
	}

	/**
	 * <b>Description:</b>
	 * AES-128 key: first 16 bytes of the SHA-256 digest of the key text (the default key text
	 * when null).
	 * @param key
	 * @return
	 * SecretKeySpec
	 * @throws GeneralSecurityException
	 */
	private static SecretKeySpec getKey(String key) throws GeneralSecurityException {
		String keyText = key == null ? DEFAULT_KEY : key;
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}
}
