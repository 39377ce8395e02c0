package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A sale document with lines, totals and payment; the setters and clear change it in place.
 */
public interface FiscalDocument extends SaleContext {

	public String getNumber();
	public ItemList2 getItems();
	public SaleTotals[] getTotals();
	public INumber getSum();
	public INumber getChange();
	public Value2 getCustomerId();
	public PaymentInfo getPaymentInfo();

	public IndexedSelector getSelector() throws FormatException, ShiftException, ReceiptException2;
	public ItemSource3 getItemSource();

	public CalendarDate getDate();
	public int getStatus();
	public String getComment();

	public boolean isLocked();

	public void clear();
	public void setNumber(String number);
	public void setCode(String id);
	public void setCustomerId(Value2 id);
	public INumber getPaid();
	/**
	 * Selects the current line by position; an index that cannot be selected raises
	 * EReceiptOperationException.
	 */
	public void setLine(int index) throws EReceiptOperationException;
	public PrintTask2 getPrintTask() throws EReceiptOperationException, ReceiptException2;
	public StringEditor getNumbering();
	public void setPaymentForm(PaymentForm3 model);
	public PaymentFormType getPaymentFormType() throws EReceiptDataException;

	/**
	 * Looks up a line position by item code.
	 */
	public int findIndex(String code);
	public INumber amountOf(String code);
	public boolean isReady();
	public String getTitle();

	public boolean isFiscal();

	public boolean isEditable();

	public void refresh();

}
