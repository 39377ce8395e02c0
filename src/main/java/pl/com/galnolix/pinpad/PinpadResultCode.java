package pl.com.galnolix.pinpad;

/**
 * Kod zakończenia sesji Pinpada
 */
public enum PinpadResultCode {
	/** Bez błędu */
	pr00_Ok,
	/** Błąd odczytu karty */
	pr01_ErrorReadingCard,
	/** Niezgodny PIN */
	pr02_ErrorVerifyPIN,
	/** Inny błąd */
	pr03_ErrorOther,
	/** Transakcja przerwana przez użytkownika */
	pr04_TransactionCancelledByUser,
	/** Nieobsługiwana karta */
	pr05_CardUnsupported,
	/** Błąd komunikacji */
	pr99_ErrorCommunication
}
