/*
 * Holds one immutable summary line for a ValueList3 owner: an amount, a label, a gross value and a
 * tax value. All fields are package-visible and final, set only by the constructor.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A summary line.
 */
public class SummaryLine {

    final INumber amount;
    final String label;
    final INumber gross;
    final INumber tax;

    final ValueList3 owner;

    public SummaryLine(ValueList3 owner, INumber amount, String label, INumber gross, INumber tax) {
        this.owner = owner;
        this.amount = amount;
        this.label = label;
        this.gross = gross;
        this.tax = tax;
    }
}
