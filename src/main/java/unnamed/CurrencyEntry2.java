/*
 * A currency entry with colour and style values, a precision and a rate; withEnabled returns an
 * entry for the given enabled flag.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface CurrencyEntry2 {
	Value2 getColorValue();

	FieldAccessor getStyleValue();

	int getPrecision();

	void setPrecision(int p0);

	INumber getRate();

	void setRate(INumber p0);

	CurrencyEntry2 withEnabled(boolean p0);

	boolean isEnabled();

	void setStyle(FieldAccessor p0) throws DataException;
}
