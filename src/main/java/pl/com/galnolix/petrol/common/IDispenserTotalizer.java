/*
 * Totalizer readings for one dispenser, one entry per hose code. Each entry holds quantity and
 * sale counters, flags named for each counter, and a clear-refused flag.
 */
package pl.com.galnolix.petrol.common;


import pl.com.galnolix.utilities.numbers.INumber;
public interface IDispenserTotalizer {

    public int getDispenserNumber();

	public IDispenserTotalizer.IHoseTotalizer [] getHoseTotalizers();

	public interface IHoseTotalizer {

		public String getHoseCode();
	
		public boolean isQuantityTotalizer();
	
		public boolean isSaleTotalizer();
	
		public boolean isClearRefused();
	
		public INumber getQuantityTotalizer();
	
		public INumber getSaleTotalizer();

	}

}
