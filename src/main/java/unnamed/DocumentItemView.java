package unnamed;

/**
 * Adapts an item and an optional detail record to the receipt line interface; detail-backed fields
 * fall back to an empty string when no detail was given.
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
	public String getCode()
	{
		return item.getCode();
	}
	
	@Override
	public String getUnit()
	{
		return item.getUnit();
	}
	
	@Override
	public String getNote()
	{
		//Nic
		return "";
	}
	
	@Override
	public String getCategory()
	{
		return item.getCategory();
	}
	
	@Override
	public String getUnitLabel()
	{
		// Unit label and unit both come from the item's unit.
		return item.getUnit();
	}
	
	@Override
	public String getDetailCode()
	{
		if(detail != null)
			return detail.getCode();
		return "";
	}
	
	@Override
	public String getDetailName()
	{
		if(detail != null)
			return detail.getName();
		return "";
	}
	
	@Override
	public String getDetailNote()
	{
		// The detail note is filled from the meter info.
		if(detail != null)
			return detail.getMeterInfo();
		return "";
	}
	
	@Override
	public String getDetailUnit()
	{
		if(detail != null)
			return detail.getCarType();
		return "";
	}
	
	@Override
	public String getDetailLabel()
	{
		if(detail != null)
			return detail.getComment();
		return "";
	}
}
