package unnamed;

/**
 * Classifies GiftPlusException by cause type; see getErrorKind.
 * Error categories used to choose the message prefix.
 */
public enum ErrorKind2 {

	Socket,
	XMLComm,
	XML,
	Unknown,
}
