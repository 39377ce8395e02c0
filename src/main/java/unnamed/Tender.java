/*
 * Read-only view of a payment: amounts, approval, reference, name, type and the no-sale flag.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface Tender 
{
    INumber getAmount();
    boolean isApproved();
    INumber getChangeDue();
    INumber getTenderAmount();
    String getReference();
    String getTenderName();
    TenderType3 getTenderType();
    boolean isNoSale();
}
