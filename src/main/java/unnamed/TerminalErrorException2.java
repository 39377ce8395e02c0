/*
 * Wraps a numeric error code reported by the payment terminal. The Polish message is built from
 * that code each time getMessage is called, not passed to the superclass at construction.
 */
package unnamed;

class TerminalErrorException2 extends Exception {
	TerminalErrorException2(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String getMessage() {
		// The known codes are 0x00 to 0x0B and 0x40. Code 0x00 returns its success text as is,
		// while every other known code goes through formatError.
		switch (errorCode) {
			case 0x00:
				return "Operacja wykonana poprawnie";
			case 0x01:
				return formatError(errorCode, "błąd ogólny");
			case 0x02:
				return formatError(errorCode, "nieznany kod funkcji");
			case 0x03:
				return formatError(errorCode, "nieprawidłowe argumenty funkcji");
			case 0x04:
				return formatError(errorCode, "naruszenie bezpieczeństwa");
			case 0x05:
				return formatError(errorCode, "spróbuj ponownie...");
			case 0x06:
				return formatError(errorCode, "nieprawidłowy numer kasy");
			case 0x07:
				return formatError(errorCode, "nieprawidłowa kolejność wywołań funkcji, operacja niemożliwa w aktualnym stanie terminala");
			case 0x08:
				return formatError(errorCode, "dane, o które prosi kasa nie są dostępne");
			case 0x09:
				return formatError(errorCode, "brak pamięci na wykonanie tej operacji");
			case 0x0A:
				return formatError(errorCode, "nie udał się wybór aplikacji terminala");
			case 0x0B:
				return formatError(errorCode, "niski poziom baterii, transakcja odrzucona");
			case 0x40:
				return formatError(errorCode, "trwa inna transakcja, nieprawidłowa kolejność zleceń do terminala");
		}
		// Any code not matched above, such as 0x0C or a negative value, falls through to this
		// generic unknown-code text.
		return formatError(errorCode, "taki kod błędu nie jest jeszcze znany programowi kasowemu, musiał się pojawić niedawno");
	}

	private String formatError(int errorCode, String message) {
		// %02x prints lowercase hex padded to two digits, so code 10 shows as 0a; larger values
		// and negative ints print more digits.
		return String.format("Terminal przysłał błąd o kodzie %02x: \"%s\"", errorCode, message);
	}

	private final int errorCode;
}
