/*
 * Holds a warranty's name, price and id, all set once by WarrantyList. getCode returns the id
 * passed in as vatRateId.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Implementacja interfejsu {@link Tariff} dla klasy {@link WarrantyList}. 
 */
class WarrantyItem implements Tariff
{
	private Value2 vatRateId;
	private INumber amount;
	private String name;
	final WarrantyList owner;

	@Override
	public Value2 getCode() { return vatRateId;  }
	@Override
	public INumber getPrice() { return amount; }
	@Override
	public String getName() { return name; }
		
	WarrantyItem(WarrantyList owner, Value2 vatRateId, String name, INumber price) 
	{
		this.owner = owner;
		this.vatRateId = vatRateId;
		this.name = name;
		this.amount = price;
	}
}
