package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class PaymentItem2 implements CatalogItem
{
	private final String name;
	private final INumber price;
	private final INumber commission;
	final ProductCatalog2 list;

	/**
	 * A null name is stored as "", so getCode never returns null; price and commission are kept as
	 * given and may be null.
	 */
	PaymentItem2( ProductCatalog2 owner, String name, INumber price, INumber commission ) {
		this.list = owner;
		this.name = (name != null) ? name : "";
		this.price = price;
		this.commission = commission;
	}

	@Override
	public String getCode()
	{
		return name;
	}

	@Override
	public INumber getPrice()
	{
		return price;
	}

	@Override
	public INumber getLimit()
	{
		return commission;
	}
}
