/*
 * Maps terminal result numbers 0 to 8 to constants with Polish descriptions. fromCode returns
 * Unknown for any other number and records that number in Unknown's currentCode, which every
 * holder of Unknown then sees, because each enum constant is a single shared instance.
 */
package unnamed;

/**
 * Transaction result codes reported by the terminal. Codes without
 * their own constant map to {@code Unknown}, which keeps the last such code.
 */
enum TransactionResultCode {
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
	
	private final int code;
	private int currentCode;
	
	private TransactionResultCode(int code) {
		this.code = code;
		this.currentCode = code;
	}
	
	static TransactionResultCode fromCode(int code) {
        for (TransactionResultCode val : TransactionResultCode.values()) {
        	if (code == val.code)
        		return val;
        }
        // fromCode(12) stores 12 here, so Unknown's description ends in '0c', and a later
        // unmatched code overwrites it. A code of 999 matches Unknown inside the loop and leaves
        // currentCode as it was.
        Unknown.currentCode = code;
        return Unknown;
	};
	
	String getDescription() {
		switch (this) {
			case tr00_Accepted: return "Akceptacja";
			case tr01_Refused: return "Odrzucono";
			case tr02_NoConection: return "Brak połączenia";
			case tr03_WrongPin: return "Nieprawidłowy PIN";
			case tr04_CardNotSupported: return "Nieobsługiwany typ karty";
			case tr05_NoSufficientFunds: return "Brak środków";
			case tr06_CardNotValid: return "Karta nieważna";
			case tr07_TransactionInterruptedByUser: return "Transakcja przerwana przez użytkownika";
			case tr08_TimeoutExceeded: return "Upłynął czas oczekiwania";
			case Unknown: return String.format("Nieznany kasie kod wyniku operacji: %02x", currentCode);
		}
		return "?";
	}
	
	int getCurrentCode() {
		return currentCode;
	}
}
