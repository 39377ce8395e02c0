/*
 * Read-only fuel definition: an id, barcode, name and price, plus a number named destiny.
 */
package pl.com.galnolix.petrol.common;

import pl.com.galnolix.utilities.numbers.INumber;

public interface IFuel {
    public int getId();

    public String getBarcode();

    public String getName();

    public INumber getPrice();
    
    public INumber getDestiny();

	public enum FuelType { FLUID, GAS;

	   /**
	    * Matches the name ignoring case, so "gas" gives GAS. Any name matching neither constant,
	    * such as "diesel", falls back to FLUID. A null name throws NullPointerException from
	    * compareToIgnoreCase.
	    */
	   public static FuelType parseType(String name) {
	       for (FuelType fuelType : values()) {
	           if (fuelType.name().compareToIgnoreCase(name) == 0) return fuelType;
	       }
	       return FLUID;
	   }
	}

}
