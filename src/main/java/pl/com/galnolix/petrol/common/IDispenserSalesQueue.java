/*
 * Read-only view of one dispenser's sales: its latest status, error and force-lock flags, and an
 * array of sales. Each sale holds its id, codes, status, fuel, amount, temperature, payment, start
 * times in seconds, a booking position id and a temporary flag.
 */
package pl.com.galnolix.petrol.common;


import pl.com.galnolix.utilities.numbers.INumber;
public interface IDispenserSalesQueue {

    public int getDispenserNumber();

    public IDispenserStatus getLatest();

    public boolean isError();

    public boolean isForceLock();

	public IDispenserSalesQueue.IDispenserSale [] getSale();

	public interface IDispenserSale {
		public String getSaleId();
		public String getFuelTankCode();
		public String getHoseCode();
		public IDispenserStatus.DispenserStatus getStatus();
	    public IFuel getFuel();
		public INumber getFuelAmount();
		public INumber getFuelTemperature();
		public INumber getPayment();
		public int getSaleStartInSec();
		public int getFuelStartInSec();
		public boolean isFuelTempAvailable();
	    public String bookingPosid();
	    public boolean isTemporary();
	}

}
