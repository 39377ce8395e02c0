package pl.com.galnolix.petrol.common;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Counters for one hose; each value is meaningful only if its is-method returns true.
 */
public interface IDispenserTotalizer$IHoseTotalizer {

	public String getHoseCode();
	
	public boolean isQuantityTotalizer();
	
	public boolean isSaleTotalizer();
	
	public boolean isClearRefused();
	
	public INumber getQuantityTotalizer();
	
	public INumber getSaleTotalizer();

}
