/*
 * Plain holder for one result row, filled once by its constructor. RotationResultImpl reads the
 * fields directly, and the back reference to the owning result is only stored.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class RotationRow {
    Value2 unit;
    INumber availableQuantity;
    INumber orderedQuantity;
    INumber remainder;
    final RotationResultImpl result;

    RotationRow(RotationResultImpl result, Value2 unit,
            INumber availableQuantity, INumber orderedQuantity, INumber remainder) {
        this.result = result;
        this.unit = unit;
        this.availableQuantity = availableQuantity;
        this.orderedQuantity = orderedQuantity;
        this.remainder = remainder;
    }
}
