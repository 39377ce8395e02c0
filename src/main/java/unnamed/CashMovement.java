/*
 * Read-only cash movement; Andros100Printer prints each one from its amount and its isIncoming
 * direction.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface CashMovement {
    public String getCode();
    public String getName();
    public String getDescription();
    public INumber getAmount();
    public INumber getFee();

    public boolean isIncoming();
    public INumber getBalance();
}
