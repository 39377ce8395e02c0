package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Payment item that keeps its own copies and returns new copies from every getter, so callers
 * cannot share its state.
 */
class SimpleDescription implements CardEntry2
{
	/**
	 * Tworzy nowy element zapłaty.
	 * @param aName nazwa rodzaju zapłaty
	 * @param aValue kwota we walucie domyślnej
	 * @param aValueInCurrency kwota we walucie
	 */
	public SimpleDescription( final String aName, final BigDecimal aValue, final BigDecimal aValueInCurrency) {
		// A null name throws NullPointerException here.
		name = new String( aName );
		value = TNumbersFactory.createNumber( aValue );
		valueInCurrency = TNumbersFactory.createNumber( aValueInCurrency );
	}

	@Override
	public String getName() { return new String( name ); }

	@Override
	public INumber getAmount() { return TNumbersFactory.createNumber( value ); }
	
	@Override
	public INumber getValueInCurrency() { return TNumbersFactory.createNumber( valueInCurrency ); }
	
	private String name = "";
	private INumber value = TNumbersFactory.ZERO;
	private INumber valueInCurrency = TNumbersFactory.ZERO;
}
