package unnamed;

/**
 * How the card holder was verified, as the terminal server reports it; a name that is not listed
 * here is read as UNKNOWN.
 */
public enum CardVerificationMethod2 {
	UNKNOWN
}
