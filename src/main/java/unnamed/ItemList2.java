package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Gives indexed access to document lines; createItem starts a new line of the document.
 */
public interface ItemList2 {

	public int getCount();
	public IndexedItem getItem(int index) throws ReceiptEditingException, EReceiptOperationException;
	public String getName(int index) throws EReceiptOperationException;
	public SaleLine5 getSaleLine(int index) throws EReceiptOperationException;
	public Product2 getProduct(int index) throws EReceiptOperationException;
	public Value2 getProductId(int index) throws EReceiptOperationException;
	public INumber getPrice(int index);
	public VatRate5 getVatRate(int index) throws EReceiptOperationException;
	public UnitName getUnit(int index) throws EReceiptOperationException;
	public INumber getDiscount(int index);
	public NumericRule getRule(int index);
	public INumber getNetValue(int index);
	public INumber getGrossValue(int index);
	public INumber getTax(int index);
	public IndexedItem createItem(boolean select);
	public String getLabel(int index) throws EReceiptOperationException;
	/** Read by the callers and written by ReceiptLines under these names. */
	public INumber getQuantity(int index) throws EReceiptOperationException;
	public String getBarcode(int index) throws EReceiptOperationException;
	/** Index of the source receipt line that the line at index refunds. */
	public int getSourceIndex(int index) throws EReceiptOperationException;
	/** The refund position (line) at the index, as the refund receipt holds it. */
	public RefundItemSource getPosition(int index) throws EReceiptOperationException;
	/** Loyalty points of the line at the index. */
	public INumber getPoints(int index) throws EReceiptOperationException;
	
}
