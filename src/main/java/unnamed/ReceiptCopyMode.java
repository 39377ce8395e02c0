package unnamed;

/**
 * How the card terminal's receipts are printed: the names are read from the terminal settings
 * (for example SIXP_PrintMode) with valueOf, so they keep their exact spelling.
 */
public enum ReceiptCopyMode {
	/** no receipt is printed */
	NONE,
	/** the original and then the copy */
	ORIGINAL_AND_COPY,
	/** the original, then the copy after the operator confirms */
	ORIGINAL_AND_ASK_FOR_COPY,
	/** no original; the copy after the operator confirms */
	NO_ORIGINAL_AND_ASK_FOR_COPY,
	/** the original only */
	ORGINAL_ONLY,
	/** self-checkout: the customer's receipt only */
	SCO,
	/** self-checkout: the customer's receipt, and the copy if the customer asks for it */
	SCO_ASK_FOR_COPY
}
