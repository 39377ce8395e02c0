package unnamed;

/**
 * Classifies GiftPlusException by cause type; see getErrorKind.
 */
public enum ErrorKind2 {

	Socket,
	XMLComm,
	XML,
	Unknown,
}
