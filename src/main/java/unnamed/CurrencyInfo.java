/*
 * Read-only view of a currency's name, symbol, code and exchange rate.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface CurrencyInfo {
	String getNameText();

	String getSymbolText();

	String getCodeText();

	INumber getRateValue();
}
