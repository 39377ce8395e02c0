package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A sale document with lines, totals and payment; the setters change it in place.
 */
public interface FiscalDocument extends SaleContext {

	public String getNumber();
	public ItemList2 getItemList();
	public SaleTotals[] getTotals();
	public INumber getSum();
	public INumber getChange();
	public Value2 getCustomerId();
	public PaymentInfo getPaymentInfo();

	public IndexedSelector getSelector();
	public ItemSource3 getSourceItems();

	public CalendarDate getDate();
	public int getStatus();
	public String getComment();
	/** Stores the comment on the document, where getComment reads it back. */
	public void setComment(String comment);

	public boolean isLocked();

	/**
	 * Drops the changes and releases the document's resources.
	 */
	public void discardChanges() throws EReceiptOperationException;
	public void setNumber(String number);
	public void setCode(String id);
	public void setCustomerId(Value2 id);
	public INumber getPaidAmount();
	/** Value discount of the refunded receipt; setDiscountType decides how much of it is returned. */
	public INumber getDiscount();
	/** Amount to refund: the refund receipt's total plus the lines entered in its editor. */
	public INumber getRefundAmount();
	/** Loyalty card number of the customer on the refunded receipt; null when none is set. */
	public String getCustomerCardNumber();
	/** Whether the refunded receipt came from an external system, and its id there. */
	public boolean isExternalSystem();
	public String getExternalId();
	/** System number of the refunded receipt, shown when it did not come from an external system. */
	public int getSystemNumber();
	/**
	 * Sets how the refunded amount is taken (2: the full amount); a document without its source
	 * receipt raises EReceiptOperationException.
	 */
	public void setDiscountType(int mode) throws EReceiptOperationException;
	public PrintTask2 createPrintTask() throws EReceiptOperationException, ReceiptException2, EReceiptDataException;
	public StringEditor getLimits();
	public void setPaymentForm(PaymentForm3 model);
	public PaymentFormType getPaymentFormType() throws EReceiptDataException;

	/**
	 * Number and amount of the payment means of that name.
	 */
	public int getPaymentId(String code);
	public INumber getPaymentAmount(String code);
	public boolean isGiftIssue();
	/**
	 * The fiscal gift-issue receipt this refund returns to; null when the refund is no gift issue.
	 */
	public Receipt5 getGiftDocument();
	/**
	 * Builds the editor of the refund; called again to start over.
	 */
	public void prepare() throws EReceiptOperationException;
	public boolean isReady();
	public String getTitle();

	public boolean isFiscal();

	public boolean isEditable();

	/** The refunded receipt's invoice was issued outside this database, so its correction invoice can be issued only at the POS. */
	public boolean isCashierRequired();

	public void refreshReceipt();

	/** Header of the document, holding its kind. */
	public FiscalDocumentHeader getHeader();

	/** Operator the document is issued for (a reclamation passes its own operator). */
	public void setOperator(Operator2 operator);

	/** Document this one is made from (a reclamation passes its source document). */
	public void setSource(SourceDocumentRef source);

}
