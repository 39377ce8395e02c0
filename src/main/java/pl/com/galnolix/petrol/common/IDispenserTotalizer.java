package pl.com.galnolix.petrol.common;

/**
 * Counter readings for all hoses of one dispenser.
 */
public interface IDispenserTotalizer {

    public int getDispenserNumber();

	public IDispenserTotalizer$IHoseTotalizer [] getHoseTotalizers();

}
