package unnamed;

/**
 * Stan wydruku dokumentu.
 * 
 *  
 */
public enum DocumentState {
	/**
	 * Printing state of a document: open, normal, cancelled or return.
	 */
	DOC_OPEN,			// otwarty
	DOC_WRITE_NORMAL,	// zwykły dokument
	DOC_CANCELED,		// anulacja 
	DOC_RETURN			// zwrot
}
