/*
 * Encrypts and decrypts text with AES in CBC mode. The password methods derive a 256-bit key with
 * PBKDF2 from the password and salt, put a fresh random 16-byte IV in front of the ciphertext and
 * Base64-encode both; decrypt splits that IV off again. The key-array method uses the given key
 * directly with an all-zero IV and returns only the Base64 ciphertext. initialize checks that the
 * cipher exists and sets the shared random generator, which getRandom otherwise creates when first
 * needed. Every failure is rethrown as EncryptionException.
 */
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
 * Szyfrowanie AES tekstów: kluczy i tokenów zapisywanych w bazie oraz pakietów wysyłanych kluczem
 * sklepu.
 */
public final class CryptoUtil {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	/**
	 * Both sides must use the same iteration count and key size; changing either means earlier
	 * ciphertexts can no longer be decrypted through deriveKey.
	 */
	private static final int KEY_ITERATIONS = 65536;
	private static final int KEY_BITS = 256;

	/**
	 * Shared by all password encrypt calls; initialize and getRandom both set it while holding the
	 * class lock.
	 */
	private static SecureRandom random = null;

	private CryptoUtil() {
	}

	/**
	 * Sprawdza dostępność szyfru AES i przygotowuje generator wektorów IV.
	 */
	public static synchronized void initialize() {
		try {
			// These lookups only make a missing algorithm fail at startup; the instances are
			// discarded.
			Cipher.getInstance(TRANSFORMATION);
			SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
			random = new SecureRandom();
		} catch (Exception e) {
			throw new EncryptionException("Brak obsługi szyfrowania AES: " + e.getMessage(), e);
		}
	}

	private static synchronized SecureRandom getRandom() {
		if (random == null) {
			random = new SecureRandom();
		}
		return random;
	}

	private static SecretKeySpec deriveKey(String password, String salt) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
		// The salt is read as UTF-8 bytes, so the same password and salt always give the same key.
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), KEY_ITERATIONS, KEY_BITS);
		return new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
	}

	/**
	 * Szyfruje tekst kluczem wyprowadzonym z hasła i soli; wynik to Base64 z losowym IV na
	 * początku. Pusty tekst daje pusty wynik.
	 */
	public static String encrypt(String text, String password, String salt) {
		// Returns before any key derivation, so empty text never throws, even with a null
		// password.
		if (text == null || text.length() == 0) {
			return "";
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			getRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, deriveKey(password, salt), new IvParameterSpec(iv));
			byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			// Output layout is 16 IV bytes, then the ciphertext. For example, a 5-byte text pads
			// to one 16-byte block, giving 32 bytes before Base64.
			byte[] out = new byte[iv.length + data.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(data, 0, out, iv.length, data.length);
			return Base64.encodeBase64String(out);
		} catch (Exception e) {
			throw new EncryptionException("Błąd szyfrowania danych: " + e.getMessage(), e);
		}
	}

	/**
	 * Odwrotność encrypt(String, String, String). Pusty tekst daje pusty wynik.
	 */
	public static String decrypt(String text, String password, String salt) {
		if (text == null || text.length() == 0) {
			return "";
		}
		try {
			byte[] in = Base64.decodeBase64(text);
			// Data no longer than the IV holds no ciphertext block, so it is rejected before the
			// cipher runs.
			if (in.length <= IV_LENGTH) {
				throw new EncryptionException("Błąd deszyfrowania danych: za krótkie dane");
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, deriveKey(password, salt), new IvParameterSpec(in, 0, IV_LENGTH));
			return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (EncryptionException e) {
			throw e;
		} catch (Exception e) {
			throw new EncryptionException("Błąd deszyfrowania danych: " + e.getMessage(), e);
		}
	}

	/**
	 * Szyfruje wiadomość kluczem AES (CBC, zerowy IV) i zwraca Base64; AuthToken.decrypt odwraca.
	 */
	public static String encrypt(String message, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// The key length selects AES-128, AES-192 or AES-256; any length other than 16, 24 or
			// 32 bytes fails in init and surfaces as EncryptionException.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[IV_LENGTH]));
			return Base64.encodeBase64String(cipher.doFinal(message.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new EncryptionException("Błąd szyfrowania danych: " + e.getMessage(), e);
		}
	}
}
