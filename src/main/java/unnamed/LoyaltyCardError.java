package unnamed;

/**
 * Why an off-line PIM loyalty transaction could not be sent; the message is logged with it.
 */
public enum LoyaltyCardError {
	ArchivedTransactionError("Błąd zarchiwizowanej transakcji"),
	CardInactive("Karta nieaktywna"),
	IncorrectMinAmount("Niepoprawna minimalna kwota"),
	InvalidCardCode("Brak karty o podanym kodzie"),
	InvalidChecksum("Niepoprawna suma kontrolna");

	private final String message;

	LoyaltyCardError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
