package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Klasa {@code DiscountLineFactory} stanowi zaplecze produkcyjne dla instancji klas {@code DiscountLine}
 *
 */
public class DiscountLineFactory
{
	/**
	 * 
	 * @param amount - wartość upustu
	 * @param descriptor - reguła upustu (rodzaj i wartość)
	 * @param trigger - definiuje czy linia aktywowała promocję, sama została upustowana, czy w obu pozycjach
	 * @param kind - typ upustu
	 * @return nowa linia upustu
	 */
	public static DiscountLine create(INumber amount, NumericRule descriptor, DiscountTrigger trigger, DiscountKind kind)
	{
		// Passing a null descriptor gives a line with a NONE rule of zero.
		return new DiscountLine(amount, descriptor, trigger, kind);
	}
}
