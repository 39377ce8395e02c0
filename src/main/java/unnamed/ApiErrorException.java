/*
 * Checked exception for failed server operations, built either from a free-text message or from an
 * HTTP status code; getMessage turns a non-zero code into a fixed Polish description.
 */
package unnamed;

public class ApiErrorException extends Exception {

	private final String message;
	private final int statusCode;
	
	public ApiErrorException(String message) {
		super();
		this.statusCode = 0;
		this.message = message;
	}

	public ApiErrorException(int statusCode) {
		super();
		this.statusCode = statusCode;
		this.message = "";
	}
	
	@Override
	public String getMessage() {
		// A zero code marks the message constructor, so the stored text is returned; new
		// ApiErrorException(0) therefore yields an empty message.
		if (statusCode != 0) {
			return describeStatus();
		}
		return message;
	}

	private String describeStatus() {
		// Codes 400, 403, 490, 493 to 499 and 500 have their own texts; any other code, such as
		// 404, falls to the default text ending in "[404]".
		switch (statusCode) {
			case 400: return "Wyst\u0105pi\u0142 b\u0142\u0105d przetwarzania \u017c\u0105dania. Mo\u017ce by\u0107 spowodowany nieprawid\u0142owym zaszyfrowaniem tre\u015bci \u017c\u0105dania";
			case 403: return "W nag\u0142\u00f3wku \u017c\u0105dania rejestracji nie jest wymagane podanie tokenu autentykacyjnego";
			case 490: return "Rejestracja niedozwolona (brak mcuid w SC lub brak mo\u017cliwo\u015bci rejestracji)";
			case 493: return "We wskazanej lokalizacji (location_id) brak mo\u017cliwo\u015bci zarejestrowana programu PC-POS7";
			case 494: return "Program PC-POS7 o podanym identyfikatorze jest ju\u017c zarejestrowany";
			case 495: return "Program PC-POS7 o podanym identyfikatorze jest w statusie ZABLOKOWANY";
			case 496: return "Urz\u0105dzenie jest w statusie nie pozwalaj\u0105cym na potwierdzenie rejestracji";
			case 497: return "Wskazany token utraci\u0142 wa\u017cno\u015b\u0107";
			case 498: return "Wskazany token jest niepoprawny";
			case 499: return "Potwierdzenie rejestracji programu PC-POS7 wymaga przekazania w nag\u0142\u00f3wku http tokenu autentykacyjnego";
			case 500: return "B\u0142\u0105d przetwarzania \u017c\u0105dania";
			default: return "Nieznany pow\u00f3d odrzucenia operacji [" + statusCode + "]";
		}
	}
	
}
