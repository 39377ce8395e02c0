package unnamed;

/**
 * A document as the document screens hold it: its kind, status and origin, its stored attributes,
 * saving and printing. DocumentView and Checkable extend it.
 */
public interface ReceiptState {

	Value2 getId();

	int getDocumentType();

	void setDocumentType(int type);

	int getStatus();

	void setState(int state);

	/**
	 * Where the document came from (0 for a document made on this till).
	 */
	int getOrigin();

	/**
	 * The stored attribute of the given number, or null when the document has none.
	 */
	Object getAttribute(int attribute);

	void setPending(boolean pending);

	void save() throws DocumentException;

	void print(DeliveryDocumentType type, EventQueueCallback progress) throws PrintException;
}
