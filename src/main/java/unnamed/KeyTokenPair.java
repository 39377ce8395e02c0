package unnamed;

import java.util.Date;

import com.auth0.jwt.JWT;
import com.auth0.jwt.interfaces.DecodedJWT;

/**
 * Klucz szyfrujący i token sklepu M/platform (kolejność argumentów: klucz, token).
 */
public class KeyTokenPair extends AuthToken {

	private final String key;

	public KeyTokenPair(String key, String token) {
		super(token, key);
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Sprawdza, czy token ma postać JWT; JWTVerificationException, gdy nie da się go odczytać.
	 */
	public DecodedJWT verify() {
		return JWT.decode(getToken());
	}

	/**
	 * Token bez daty ważności nie wygasa.
	 */
	public boolean isExpired() {
		Date expiresAt = verify().getExpiresAt();
		return expiresAt != null && expiresAt.before(new Date());
	}
}
