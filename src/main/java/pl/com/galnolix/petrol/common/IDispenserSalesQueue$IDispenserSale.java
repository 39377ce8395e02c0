package pl.com.galnolix.petrol.common;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One sale on a dispenser; times are given in seconds.
 */
public interface IDispenserSalesQueue$IDispenserSale {
	public String getSaleId();
	public String getFuelTankCode();
	public String getHoseCode();
	public IDispenserStatus$DispenserStatus getStatus();
    public IFuel getFuel();
	public INumber getFuelAmount();
	public INumber getFuelTemperature();
	public INumber getPayment();
	public int getSaleStartInSec();
	public int getFuelStartInSec();
	/**
	 * The fuel temperature is meaningful only when this returns true.
	 */
	public boolean isFuelTempAvailable();
    public String bookingPosid();
    public boolean isTemporary();
}
