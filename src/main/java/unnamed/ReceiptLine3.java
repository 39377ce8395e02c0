/*
 * Read-only printable line: net, gross and tax amounts, name, code, unit, void flag, boxed Integer
 * index and comment.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ReceiptLine3 {

    INumber getNet();
    
    INumber getGross();
    
    INumber getTax();
    
    String getName();
    
    String getCode();
    
    String getUnit();

    boolean isVoid();
    
    Integer getIndex();
    
    String getComment();
    
}
