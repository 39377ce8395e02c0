package pl.com.galnolix.petrol.common;

/**
 * Current state and pending sales of one dispenser.
 */
public interface IDispenserSalesQueue {

    public int getDispenserNumber();

    public IDispenserStatus getLatest();

    public boolean isError();

    public boolean isForceLock();

	public IDispenserSalesQueue$IDispenserSale [] getSale();

}
