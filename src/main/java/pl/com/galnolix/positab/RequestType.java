package pl.com.galnolix.positab;

/**
 * First word of a request line. EMPTY stands for no line (or a read timeout), UNKONWN for a first
 * word that names no request; "GET CERTDATA" is told apart from the other GET requests.
 */
public enum RequestType {
	EMPTY,
	UNKONWN,
	/** SIGNON login:password - signs the operator on */
	SIGNON,
	/** OPEN - begins a receipt */
	OPEN,
	/** ARTID code - finds an article */
	ARTID,
	/** ARTREG code:payType:subcode:multiplicity:price - registers an article */
	ARTREG,
	/** ARTRET code:payType:price - takes a registered article back */
	ARTRET,
	/** CLOSE - closes the account and lists its lines */
	CLOSE,
	/** TRANS paymentType:amount - pays the closed account */
	TRANS,
	/** PRINT code */
	PRINT,
	/** IDLE - ends the session */
	IDLE,
	/** GET name - one value named by Command */
	GET,
	/** GET CERTDATA */
	GET_CERTDATA
}
