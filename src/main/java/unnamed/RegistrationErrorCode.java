/*
 * Registration status codes from the service, each with its Polish explanation. ApiClient uses
 * them as accepted status codes and to turn a failed registration status into a readable message.
 */
package unnamed;

public enum RegistrationErrorCode {
	OK_CREATED(201, "Dla programu pośredniczącego została prawidłowo wygenerowana i przypisana para token, klucz symetryczny"),
	FAILED_REQUEST(400, "Wystąpił błąd przetwarzania żądania. Może być spowodowany nieprawidłowym zaszyfrowaniem treści żądania."),

	TOKEN_IS_NOT_REQUIRED(403, "W nagłówku żądania rejestracji nie jest wymagane podanie tokenu autentykacyjnego"),

	REGISTER_NONE_FREE_SLOTS(493, "We wskazanej lokalizacji (location_id) brak możliwości zarejestrowana programu pośredniczącego"),
	MPUID_ALREADY_REGISTER(494, "Program pośredniczący o podanym identyfikatorze jest już zarejestrowany"),
	MPUID_BLOCKED(495, "Program pośredniczący o podanym identyfikatorze jest w statusie ZABLOKOWANY."),
	TOKEN_HAS_INVALID_STATE(496, "Urządzenie jest w statusie nie pozwalającym na potwierdzenie rejestracji."),
	TOKEN_ALREDY_STATE(497, "Wskazany token utracił ważność."),
	TOKEN_IS_INVALID(498, "Wskazany token jest niepoprawny."),
	TOKEN_IS_REQUIRED(499, "Potwierdzenie rejestracji programu pośredniczącego wymagana przekazania w nagłówku http tokenu autentykacyjnego."),
	INTERNAL_SERVER_ERROR(500, "Błąd przetwarzania żądania.");

	/**
	 * HTTP status value matched against response codes by fromCode and isTokenStateError.
	 */
	private int code;
	private String message;

	RegistrationErrorCode(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Linear search over all constants; an unlisted status such as 404 returns null, which callers
	 * must handle.
	 */
	public static RegistrationErrorCode fromCode(int code) {
		for (RegistrationErrorCode error : values()) {
			if (error.getCode() == code) {
				return error;
			}
		}
		return null;
	}

	/**
	 * True only for 496 and 497, the two token-state codes; 498 and 499 are not included.
	 */
	public static boolean isTokenStateError(int statusCode) {
		return statusCode == TOKEN_HAS_INVALID_STATE.getCode() || statusCode == TOKEN_ALREDY_STATE.getCode();
	}
}
