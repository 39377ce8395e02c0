package pl.com.galnolix.petrol.common;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One fuel tank of the station: its number, name and code, the barcode of the fuel it holds,
 * its capacity, and the fuel density, which is meaningful only if isFuelDensity returns true.
 */
public interface ITank {

	public int getNumber();

	public String getName();

	public String getFuelTankCode();

	public String getFuelBarcode();

	public INumber getCapacity();

	public boolean isFuelDensity();

	public INumber getFuelDensity();

	public boolean isAssignedConversionArray();
}
