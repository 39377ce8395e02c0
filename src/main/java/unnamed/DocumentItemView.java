package unnamed;

/**
 * The buyer block of a printed invoice from a contractor snapshot and an optional vehicle record;
 * vehicle fields fall back to an empty string when no vehicle record was given.
 */
public class DocumentItemView implements ReceiptData6
{
	private CustomerInfo2 item = null;
	private CarInfo detail = null;
	final VatInvoiceDocument2 owner;
	
	DocumentItemView(VatInvoiceDocument2 document, CustomerInfo2 item, CarInfo detail)
	{
		owner = document;

		this.item = item;
		this.detail = detail;
	}

	@Override
	public String getName()
	{
		// Item must be non-null; every item-backed getter dereferences it without a check.
		return item.getName();
	}
	
	@Override
	public String getTaxId()
	{
		return item.getTaxId();
	}
	
	@Override
	public String getAddress()
	{
		return item.getAddress();
	}
	
	@Override
	public String getExtra()
	{
		//Nic
		return "";
	}
	
	@Override
	public String getPostalCode()
	{
		return item.getPostalCode();
	}
	
	@Override
	public String getCity()
	{
		// City and address both come from the item's address.
		return item.getAddress();
	}
	
	@Override
	public String getDriver()
	{
		if(detail != null)
			return detail.getCode();
		return "";
	}
	
	@Override
	public String getRegistrationNumber()
	{
		if(detail != null)
			return detail.getName();
		return "";
	}
	
	@Override
	public String getMileage()
	{
		// The mileage is filled from the meter info.
		if(detail != null)
			return detail.getMeterInfo();
		return "";
	}
	
	@Override
	public String getVehicleType()
	{
		if(detail != null)
			return detail.getCarType();
		return "";
	}
	
	@Override
	public String getNotes()
	{
		if(detail != null)
			return detail.getComment();
		return "";
	}
}
