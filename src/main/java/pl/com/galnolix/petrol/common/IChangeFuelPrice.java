/*
 * Describes a new price for one hose on one dispenser, which can render itself as a FieldAccessor
 * record.
 */
package pl.com.galnolix.petrol.common;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.FieldAccessor;

public interface IChangeFuelPrice {
	public FieldAccessor asUdr();
    public int getDispenserNumber();
    public int getHoseNumber();
    public INumber getPrice();

}
