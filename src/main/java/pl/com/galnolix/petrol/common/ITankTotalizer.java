package pl.com.galnolix.petrol.common;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Readings of one tank gauge; each value is meaningful only if its is-method returns true.
 * Alerts compare the fuel and water levels with the tank's limits in mm.
 */
public interface ITankTotalizer {

	public int getTankNumber();

	public String fuelBarcode();

	public String getFuelTankCode();

	public boolean isTemperatute();

	public INumber getTemperatute();

	public boolean isFuelLevelMm();

	public int getFuelLevelMm();

	public boolean isWaterLevelMm();

	public int getWaterLevelMm();

	public boolean isFuelQuantity15();

	public INumber getFuelQuantity15();

	public boolean isFuelQuantity();

	public INumber getFuelQuantity();

	public boolean isWaterQuantity();

	public INumber getWaterQuantity();

	/**
	 * When true, getErrorNumber and getErrorDescription tell what went wrong.
	 */
	public boolean isError();

	public int getErrorNumber();

	public String getErrorDescription();

	/**
	 * The limits and alerts are meaningful only when this returns true.
	 */
	public boolean isAlertsAccessible();

	public int getMaxFuelMm();

	public int getMaxWaterMm();

	public int getMinFuelMm();

	public boolean isMaxFuelLevelAlert();

	public boolean isMaxWaterLevelAlert();

	public boolean isMinFuelLevelAlert();

}
