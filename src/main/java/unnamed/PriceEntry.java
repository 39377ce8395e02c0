/*
 * Immutable ItemInfo4 that holds five item values set in the constructor, each getter returning
 * one of them unchanged.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class PriceEntry implements ItemInfo4 {

	final private PosBcHandler outer;
	private final String name;
	private final String code;
	private final INumber price;
	private final INumber cost;
	private final boolean active;

	PriceEntry(PosBcHandler outer, String name, String code, INumber price, INumber cost, boolean active) {
		this.outer = outer;
		this.name = name;
		this.code = code;
		this.price = price;
		this.cost = cost;
		this.active = active;
	}

	@Override
	public String getItemCode() {
		// Returns the constructor's name argument.
		return name;
	}

	@Override
	public String getDescription() {
		// Returns the constructor's code argument.
		return code;
	}

	@Override
	public INumber getPrice() {
		return price;
	}

	@Override
	public INumber getTaxRate() {
		// The tax rate is the constructor's cost argument.
		return cost;
	}

	@Override
	public boolean isTaxable() {
		// The taxable flag is the constructor's active argument.
		return active;
	}

}
