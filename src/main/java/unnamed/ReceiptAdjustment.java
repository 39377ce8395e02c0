/*
 * Labelled adjustment of a receipt with a value, a rate and an AdjustmentType;
 * Receipt5.getAdjustment returns one.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ReceiptAdjustment {

    String getLabel();
    
    INumber getValue();
    
    INumber getRate();

    AdjustmentType getType();

}
