/*
 * Maps card transaction result codes to outcomes with Polish descriptions. Unmatched codes return
 * the shared Unknown constant, with the code stored for describe and getCode.
 */
package unnamed;

enum TransactionResult3 {
	tr00_Accepted(0),
	tr01_Refused(1),
	tr02_NoConection(2),
	tr03_WrongPin(3),
	tr04_CardNotSupported(4),
	tr05_NoSufficientFunds(5),
	tr06_CardNotValid(6),
	tr07_TransactionInterruptedByUser(7),
	tr08_TimeoutExceeded(8),
	Unknown(999);

	TransactionResult3(int baseCode) {
		this.baseCode = baseCode;
		// code starts equal to the base code, so a matched constant reports its own number and
		// Unknown reports 999 until fromCode stores another.
		this.code = baseCode;
	}

	static TransactionResult3 fromCode(int code) {
		for (TransactionResult3 t : values()) {
			if (code == t.baseCode) return t;
		}
		TransactionResult3 result = Unknown;
		result.code = code;
		return result;
	}

	String describe() {
		switch (this) {
			case tr00_Accepted:
				return "Akceptacja";
			case tr01_Refused:
				return "Odrzucono";
			case tr02_NoConection:
				return "Brak połączenia";
			case tr03_WrongPin:
				return "Nieprawidłowy PIN";
			case tr04_CardNotSupported:
				return "Nieobsługiwany typ karty";
			case tr05_NoSufficientFunds:
				return "Brak środków";
			case tr06_CardNotValid:
				return "Karta nieważna";
			case tr07_TransactionInterruptedByUser:
				return "Transakcja przerwana przez użytkownika";
			case tr08_TimeoutExceeded:
				return "Upłynął czas oczekiwania";
			case Unknown:
				return String.format("Nieznany kasie kod wyniku operacji: %02x", code);
		}
		return "?";
	}

	/**
	 * For Unknown this is the last unmatched code given to fromCode; fromCode(999) matches Unknown
	 * directly and leaves the stored code as it was.
	 */
	int getCode() {
		return this.code;
	}

	private final int baseCode;
	private int code;
}
