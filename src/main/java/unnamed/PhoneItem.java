/*
 * Holds a phone's name, number, price and VAT rate id, all set once in the constructor.
 * getVatRateId is package-visible so that TariffList can filter phones by it.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Implementacja interfejsu {@link Phone} dla klasy {@link TariffList}. 
 */
class PhoneItem implements Phone
{
	private String name;
	private String code;
	private INumber price;
	private Value2 vatRateId;
	final TariffList owner;
	
	@Override
	public INumber getPrice() { return price; }
	@Override
	public String getNumber() { return code; }
	@Override
	public String getName() { return name; }
	Value2 getVatRateId() throws DataException  { return vatRateId; }

	PhoneItem(TariffList owner, String name, String code, INumber price, Value2 vatRateId)
	{
		this.owner = owner;
		this.name = name;
		this.code = code;
		this.price = price;
		this.vatRateId = vatRateId;
	}
}
