package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Szyfrowanie wierszy dziennika zdarzeń: wiersz zaszyfrowany to prefiks ENCRYPTED_PREFIX i Base64
 * z IV (16 bajtów) oraz szyfrogramem AES/CBC tekstu UTF-8. Klucz wyprowadza się z hasła (PBKDF2).
 * Wiersze bez prefiksu są zwykłym tekstem i przechodzą bez zmian.
 */
public class LogDecryptor {

	public static final String ENCRYPTED_PREFIX = "#E#";

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final byte[] SALT = "pl.com.galnolix.eventlog".getBytes(StandardCharsets.UTF_8);
	private static final int IV_LENGTH = 16;

	private SecretKeySpec key = null;

	public void setPassword(String password) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), SALT, 10000, 128);
			key = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
		} catch (Exception e) {
			throw new EncryptionException("Błąd przygotowania klucza: " + e.getMessage(), e);
		}
	}

	/**
	 * Wiersz, którego nie da się odszyfrować tym hasłem, wraca bez zmian.
	 */
	public String decryptLine(String line) {
		if (key == null || !line.startsWith(ENCRYPTED_PREFIX)) {
			return line;
		}
		try {
			byte[] data = Base64.decodeBase64(line.substring(ENCRYPTED_PREFIX.length()));
			if (data.length <= IV_LENGTH) {
				return line;
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
			return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return line;
		}
	}

	/**
	 * Odwrotność decryptLine, dla dziennika zapisywanego z szyfrowaniem.
	 */
	public String encryptLine(String line) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] enc = cipher.doFinal(line.getBytes(StandardCharsets.UTF_8));
			byte[] out = new byte[IV_LENGTH + enc.length];
			System.arraycopy(iv, 0, out, 0, IV_LENGTH);
			System.arraycopy(enc, 0, out, IV_LENGTH, enc.length);
			return ENCRYPTED_PREFIX + Base64.encodeBase64String(out);
		} catch (Exception e) {
			throw new EncryptionException("Błąd szyfrowania wiersza: " + e.getMessage(), e);
		}
	}
}
