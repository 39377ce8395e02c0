/*
 * Pairs a lot id with a quantity in public, mutable fields, both stored as given.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class LotAmount {

    public Value2 lot;
    public INumber quantity;

    public LotAmount(Value2 id, INumber quantity) throws ShiftException {
        this.lot = id;
        this.quantity = quantity;
    }
}
