package pl.com.galnolix.petrol.common;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A fuel with its id, barcode, name and price.
 */
public interface IFuel {
    public int getId();

    public String getBarcode();

    public String getName();

    public INumber getPrice();
    
    public INumber getDestiny();

}
