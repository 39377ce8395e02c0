/*
 * Groups a receipt line index, the PointsDiscount applied to it and an amount in package-visible
 * fields set by the constructor.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class LineAmount {

    int index = 0;
    PointsDiscount discount = null;
    INumber amount;

    public LineAmount(int index, PointsDiscount discount, INumber amount) {
        this.discount = discount;
        this.index = index;
        this.amount = amount;
    }
     
}
