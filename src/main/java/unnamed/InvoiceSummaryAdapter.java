package unnamed;

/**
 * Adapts a contractor snapshot to the receipt-snapshot view used by the invoice summary block.
 */
public class InvoiceSummaryAdapter  implements ReceiptSnapshot{
	private CustomerInfo2 summary;
	final VatInvoiceDocument2 owner;

	InvoiceSummaryAdapter(VatInvoiceDocument2 owner, CustomerInfo2 summary){
		this.owner = owner;
		this.summary = summary;
	}

	@Override
	public String getName(){
		return summary.getName();
	}

	@Override
	public String getTaxId(){
		return summary.getTaxId();
	}

	@Override
	public String getAddress(){
		return summary.getAddress();
	}

	@Override
	public String getExtra() {
		return "";
	}

	@Override
	public String getPostalCode() {
		return summary.getPostalCode();
	}

	@Override
	public String getCity() {
		return summary.getAddress();
	}
}
