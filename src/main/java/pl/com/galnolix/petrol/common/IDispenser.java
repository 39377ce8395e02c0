package pl.com.galnolix.petrol.common;

/**
 * A dispenser with its number, queue size, type and hoses.
 */
public interface IDispenser {

    public int getNumber();

    public int getQueueSize();
    
    public IDispenser$DispenserType getDispenserType();
	
    public IDispenser$IDispenserHose [] getAllHoses();

}
