/*
 * Contract for a back-end service. It sets options, variables and flags; looks up products,
 * receipts, customers and cards; adds and removes items; adds payments; and reports warnings and
 * status. Most calls signal failure by throwing SscoException, but close, findProduct, findCard,
 * addPayment, findItemsByCode, getWarnings, reset and getStatus declare no checked exception.
 */
package unnamed;

public interface SscoService
{

	public void setOption(String option, String value) throws SscoException;

	public void close();

	public HtscReceipt findProduct(String code);

	public HtscReceipt getReceipt(String code) throws SscoException;

	public HtscProduct addItem(String barcode, String name, String quantity, String price, String groupWord) throws SscoException;

	public HtscProduct[] listItems(String marker, String barcodeType, String barcode, String skuMarker) throws SscoException;

	public void setVariable(String variable, String value) throws SscoException;

	public HTSCCustomer lookupCustomer(String identifierType, String identifier) throws SscoException;

	public void storeRecord(String variable, String value) throws SscoException;

	public void setFlag(String flag, boolean value) throws SscoException;

	public HtscReceipt findCard(String offset);

	/**
	 * Takes the amount as an int, while the returned Payment3 holds its amounts as INumber.
	 */
	public Payment3 addPayment(String code, int amount, int paymentMode, String number, String date);

	public void removeItem(String barcode) throws SscoException;

	public HtscProduct[] findItemsByCode(String code, int barcode, String barcodeType);

	public String[] getWarnings();

	public void clearVariable(String variable) throws SscoException;

	public void reset();

	public String getStatus();

}
