/*
 * Holds one row of the package table. The constructor sets a fresh identifier as the unit, an
 * empty name, and zero for price and all four in/out totals. As a result, a row that fills only
 * one side keeps zeros on the other.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PackageRow {
	final TemplateFieldProvider owner;

	Value2 unit;
	String name;
	INumber inQuantity;
	INumber outQuantity;
	INumber price;
	INumber inAmount;
	INumber outAmount;

	PackageRow( final TemplateFieldProvider _parent )
	{
		this.owner = _parent;
		
		this.unit = DataUtils.newIdentifier();
		this.name = "";
		this.inQuantity = TNumbersFactory.ZERO;
		this.outQuantity = TNumbersFactory.ZERO;
		this.price = TNumbersFactory.ZERO;
		this.inAmount = TNumbersFactory.ZERO;
		this.outAmount = TNumbersFactory.ZERO;
	}
}
