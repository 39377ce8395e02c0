/*
 * Read-only view of a dispenser: its number, queue size, gas or liquid type, and its hoses. Each
 * hose carries its dispenser, hose and tank numbers plus fuel-tank and hose codes.
 */
package pl.com.galnolix.petrol.common;

public interface IDispenser {

    public int getNumber();

    public int getQueueSize();
    
    public IDispenser.DispenserType getDispenserType();
	
    public IDispenser.IDispenserHose [] getAllHoses();

	public enum DispenserType { GAS, LIQUID();
	}

	public interface IDispenserHose {
		public int getDispenserNumber();
		public int getHoseNumber();
		public int getTankNumber();
		public String getFuelTankCode();
		public String getHoseCode();
	}

}
