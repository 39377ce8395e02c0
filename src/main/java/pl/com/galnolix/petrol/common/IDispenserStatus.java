/*
 * Snapshot of one dispenser's state. It holds a DispenserStatus value; the fuel, amount, price and
 * payment; the work time and error message; the hose and tank codes; a booking position id; and a
 * temperature with an availability flag.
 */
package pl.com.galnolix.petrol.common;

import pl.com.galnolix.utilities.numbers.INumber;

public interface IDispenserStatus {

    public IDispenserStatus.DispenserStatus getStatus();

    public IFuel getFuel();

    public INumber getFuelAmount();

    public INumber getFuelPrice();

    public INumber getPayment();

    public int getWorkTime();

    public int getDispenserNumber();

    public String getErrorMsg();

    public String getHoseCode();

    public String getFuelTankCode();

	public boolean isFuelTempAvailable();

	public INumber getFuelTemperature();

	public String getBookingPosid();

	public enum DispenserStatus {
			READY, WORK, FORCE_LOCK, LOCK, ERROR, ERROR_CONNECT, 
	        RESERVED;
	}

}
