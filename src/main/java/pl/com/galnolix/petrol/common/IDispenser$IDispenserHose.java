package pl.com.galnolix.petrol.common;

/**
 * One hose, tied to its dispenser and tank.
 */
public interface IDispenser$IDispenserHose {
	public int getDispenserNumber();
	public int getHoseNumber();
	public int getTankNumber();
	public String getFuelTankCode();
	public String getHoseCode();
}
