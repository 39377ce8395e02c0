package unnamed;

/**
 * How a card payment was authorised; its name is stored in the AuthorizationMethod attribute of a
 * saved receipt and read back with valueOf.
 */
public enum CardVerificationMethod {
	UNKNOWN,
	PIN,
	SIGNATURE,
	CONTACTLESS,
	BLIK,
	MOBILE
}
