/*
 * Holds a tariff's name, price and id, all set once by TariffList. getSchedule returns the id
 * passed in as vatRateId.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Implementacja interfejsu {@link Tariff2} dla klasy {@link TariffList}. 
 */
class TariffItem implements Tariff2
{
	private Value2 vatRateId;
	private INumber amount;
	private String name;
	final TariffList owner;
	
	@Override
	public Value2 getSchedule() { return vatRateId; }
	@Override
	public INumber getPrice() { return amount; }
	@Override
	public String getName() { return name; }
	
	TariffItem(TariffList owner, Value2 vatRateId, String name, INumber price) 
	{
		this.owner = owner;
		this.vatRateId = vatRateId;
		this.name = name;
		this.amount = price;
	}

}
