package unnamed;

/**
 * A receipt with customer, buyer and VAT detail; getItem reads lines below getLineCount.
 */
public interface Receipt6 extends ReceiptBase {
	public Customer2 getCustomer();
	public Customer2 getBuyer();
	public CustomerInfo2 getCustomerInfo() throws DataException;
	public CustomerInfo2 getBuyerInfo();
	public String getReference();
	public String getNote();
	public VatRateAmounts[] getVatAmounts();
	public int getLineCount();
	public ReceiptItem5 getItem(int index) throws ReceiptException2;
	public ReceiptRefundSource getRefundSource();
}
