package unnamed;

/**
 * A document as the document screens hold it: its kind, status and origin, its stored attributes,
 * saving and printing. DocumentView and Checkable extend it. The document editors hold the same
 * document as DeliveryDocument (the factories return it and the editors hand it on as this type),
 * so the members below that DeliveryDocument also declares carry its names and types.
 */
public interface ReceiptState {

	Value2 getId();

	int getDocumentType();

	/**
	 * The receipt this document refunds; no document state keeps one, so null and its lots stay
	 * editable.
	 */
	default Receipt5 getRefundReceipt() {
		return null;
	}

	void setDocumentType(int type);

	int getStatus();

	/**
	 * Where the document came from (0 for a document made on this till).
	 */
	int getOrigin();

	/**
	 * The stored attribute of the given number, or null when the document has none.
	 */
	String getAttribute(int attribute);

	void setPending(boolean pending);

	/**
	 * Marks an order opened from an acceptance list; DeliveryDocument.requiresAcceptance() reads it.
	 */
	void setInactive(boolean inactive);

	/**
	 * Marks a document opened from a document update list; the view built from it reads the mark
	 * through DeliveryDocument.getUpdateState() and shows the update suffix in its title.
	 */
	void setUpdateMode(boolean updateMode);

	void save() throws DocumentException, DataException;

	void print(DeliveryDocumentType type, EventQueueCallback progress) throws PrintException;

	void setStatus(int status);

	String getSeries();

	String getDocNumber();

	CalendarDate getDocumentDate();

	CalendarDate getIssueDate();

	void setIssueDate(CalendarDate date);

	boolean isReadOnly();

	/**
	 * Locks the document against editing; isReadOnly() then reports it and the views keep their
	 * editing keys and fields off (the customer order list opens its orders so, for preview).
	 */
	void setLocked(boolean locked);

	String getNote();

	void setNote(String note);

	/**
	 * Stores the document's description of the given kind (the reclamation panel's reason,
	 * realization and decision fields use kinds 28, 29 and 30).
	 */
	void setTypedDescription(int type, String description);

	Customer2 getCustomer();

	Value2 getCustomerId();

	LotInfo[] getLots();

	/**
	 * Id of the document this one is made from (the delivery or order picked in the selectors).
	 */
	void setSourceId(Value2 sourceId);

	/**
	 * Reference of the document (the internal delivery correction takes its delivery's).
	 */
	String getReference();

	void setReference(String reference);

	/**
	 * Warehouse the document's stock moves in (the internal delivery correction takes its
	 * delivery's).
	 */
	Value2 getWarehouse();

	/**
	 * Clears the caches the document holds (products, cashier, counters, customers); a document
	 * loaded only to be read is released so once it has been copied.
	 */
	void releaseResources();

	ReceiptItemAccessor getLineItems();

	/**
	 * How lots are picked for the document's lines (LotSelector asks before choosing lots).
	 */
	LotSelectMode getLotSelectMode();

	/**
	 * Allocates lots for a line's quantity (the markdown transfer hands it the new target line).
	 */
	LotHandler getLotHandler();

	/**
	 * True when the document's prices are entered gross (the purchase-brutto flag of a delivery):
	 * the editors then show and take the brutto price columns.
	 */
	boolean isGrossPrices();

	/**
	 * True when the retail (sale) price columns are gross: the "W cenach sprzedaży brutto" header.
	 */
	boolean isRetailGrossPrices();

	/**
	 * Finds the VAT rate a product has at a date (the handler the document factories hand in).
	 */
	LineFactory getVatRateProvider();
}
