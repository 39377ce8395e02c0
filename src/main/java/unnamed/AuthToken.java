/*
 * Holds a bearer token and a hex-encoded AES key, decoding the key to bytes once at construction.
 * Those bytes encrypt request bodies, decrypt Base64 response bodies and read the expiry from the
 * token's encrypted payload part.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

import lombok.SneakyThrows;

public class AuthToken {

	private String token;
	private String key;
	private byte[] keyBytes;
	
	public AuthToken(String token, String key) {
		this.token = token;
		this.key = key;
		this.keyBytes = StringUtils.fromHexString(key);
	}
	
	public String getToken() {
		return token;
	}
	
	/**
	 * Takes the second dot-separated part of the token, decrypts it with the key, reads "exp" in
	 * seconds and multiplies it by 1000 to get milliseconds; the result is expDate.daysUntil(now),
	 * and any malformed token or parse failure yields 999999.
	 */
	public int getRemainingSeconds() {
		try {
			String[] splits = token.split("\\.");
			if (splits.length < 2) {
				return 999999; //TODO bad format of the token
			}
			String payloadData = splits[1];
			String payloadString = new String(ProtocolUtils.aesDecrypt(payloadData, keyBytes));
			JsonObject payload = new JsonObject(payloadString);
			long exp = Long.parseLong(payload.getString("exp")) * 1000;
			CalendarDate expDate = DateFactory.fromMillis(exp);
			return expDate.daysUntil(DateFactory.now());
		} catch (Exception e) {
			return 999999; //TODO bad format of the token
		}
	}
	
	public String encrypt(String message) throws ApiErrorException {
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
			byte[] iv = new byte[16];
			IvParameterSpec ivSpec = null;
			ivSpec = new IvParameterSpec(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
			// The returned ciphertext comes from CryptoUtil.encrypt with the same key bytes; any
			// failure becomes an ApiErrorException.
			return CryptoUtil.encrypt(message, keyBytes);
		} catch (Exception e) {
			throw new ApiErrorException("B\u0142\u0105d szyfrowania danych: " + e.getMessage());
		}
	}	
	
	@SneakyThrows
	public String decrypt(String message) {
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
			byte[] iv = new byte[16];
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
			// Decodes the Base64 text, decrypts it with AES/CBC/PKCS5Padding and reads the
			// plaintext as UTF-8; failures surface as ApiErrorException through SneakyThrows.
			return new String(cipher.doFinal(Base64.decodeBase64(message)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new ApiErrorException("B\u0142\u0105d deszyfrowania danych: " + e.getMessage());
		}

		
	}
}
