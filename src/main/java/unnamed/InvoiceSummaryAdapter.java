/*
 * Presents a recipient record and optional vehicle details through ReceiptSnapshot. Name, tax id,
 * address and postal code come from the CustomerInfo2, and each vehicle getter reads the CarInfo
 * or returns an empty string when none was given.
 */
package unnamed;

public class InvoiceSummaryAdapter  implements ReceiptSnapshot{
	private CustomerInfo2 summary;
	private CarInfo detail;
	final VatInvoiceDocument2 owner;

	InvoiceSummaryAdapter(VatInvoiceDocument2 owner, CustomerInfo2 summary, CarInfo detail){
		this.owner = owner;
		this.summary = summary;
		this.detail = detail;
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

	/**
	 * There is no extra line for this recipient.
	 */
	@Override
	public String getExtra() {
		return "";
	}

	@Override
	public String getPostalCode() {
		return summary.getPostalCode();
	}

	/**
	 * The city is read from the same address getter that getAddress uses.
	 */
	@Override
	public String getCity() {
		return summary.getAddress();
	}

	// The vehicle data of the invoice, read as DocumentItemView reads it for the buyer block.
	@Override
	public String getDriver() {
		if(detail != null)
			return detail.getCode();
		return "";
	}

	@Override
	public String getRegistrationNumber() {
		if(detail != null)
			return detail.getName();
		return "";
	}

	@Override
	public String getMileage() {
		if(detail != null)
			return detail.getMeterInfo();
		return "";
	}

	@Override
	public String getVehicleType() {
		if(detail != null)
			return detail.getCarType();
		return "";
	}

	@Override
	public String getNotes() {
		if(detail != null)
			return detail.getComment();
		return "";
	}
}
