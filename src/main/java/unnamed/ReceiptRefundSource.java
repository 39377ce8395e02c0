package unnamed;

/**
 * Zwrot towaru do paragonu: dokument zwrotu wraz z pozycjami zwracanymi z paragonu źródłowego,
 * jego numerem, datą, płatnością i rodzajem zwrotu.
 */
public interface ReceiptRefundSource extends ReceiptBase {

	public String getDocNumber() throws EReceiptDataException, SaleException;

	public CalendarDate getDate() throws ReceiptException2;

	public int getItemCount();

	public int getLineCount();

	public PaymentInfo getPaymentInfo();

	public void setDescription(String s);

	public RefundKind getExtType();

	public void setExtType(RefundKind kind);
}
