/*
 * An item entry of value kind whose value is the number given at construction, with a fixed factor
 * of one. It also holds the food-set handler that created it.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class NumberValueItem implements ItemEntry {
	final INumber value;

	final FoodSetSaleHandler handler;

	NumberValueItem(FoodSetSaleHandler handler, INumber value){
		this.handler = handler;
		this.value = value;
	}

	@Override
	public ValueKind getKind(){
		return ValueKind.Value;
	}

	@Override
	public INumber getValue(){
		return value;
	}

	@Override
	public INumber getFactor(){
		return TNumbersFactory.ONE;
	}
}
