/*
 * Presents a currency rate as one unit of a product named "zł.": the given amount is its price,
 * the quantity is always one, and the rate is its only set item.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CurrencyUnit implements ProductInfo3 {

	private String name = "";
	private CurrencyRate rate = null;
	private INumber amount = TNumbersFactory.ZERO;
	
	public CurrencyUnit(CurrencyRate rate, INumber amount){
		this.rate = rate;
		this.name = "zł.";
		this.amount = amount;
	}

	@Override
	public String getName(){return new String(name);}
	@Override
	public INumber getQuantity(){return TNumbersFactory.ONE;}
	@Override
	public INumber getPrice(){return amount;}
	@Override
	public ProductSetItem[] getItems(){return new ProductSetItem[] {rate};}
	
}
