/*
 * Adds to a receipt base its customer and taxpayer with print data, POS number, GTU groups, VAT
 * rate amounts and lines read by index.
 */
package unnamed;

public interface Receipt6 extends ReceiptBase {
	public Customer2 getCustomer();
	public Customer2 getTaxPayer();
	public CustomerInfo2 getCustomerPrintData() throws DataException;
	public CustomerInfo2 getTaxPayerPrintData();
	public String getPosNumber();
	public String getGtuGroups();
	public VatRateAmounts[] getVatRates();
	public int getLineCount();
	public ReceiptItem5 getItem(int index) throws ReceiptException2;
	public ReceiptRefundSource getReceipt() throws ReceiptException2;
}
