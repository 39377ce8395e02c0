/*
 * Tracks a left and a right total against the amounts paid toward each, and reports the unpaid
 * remainder per side. The paid amounts start at zero, and this class never changes them after
 * construction.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AmountBalance {

    INumber leftTotal;
    INumber leftPaid;
    INumber rightTotal;
    INumber rightPaid;
    final ReceiptEditor2 editor;

    public AmountBalance(ReceiptEditor2 editor, INumber leftTotal, INumber rightTotal) {
        this.editor = editor;
        this.leftTotal = TNumbersFactory.ZERO;
        this.leftPaid = TNumbersFactory.ZERO;
        this.rightTotal = TNumbersFactory.ZERO;
        this.rightPaid = TNumbersFactory.ZERO;

        this.leftTotal = leftTotal;
        this.rightTotal = rightTotal;
    }

    boolean hasDifference() {
        // Only the right side is checked. Because the test is compareTo != 0, overpayment also
        // counts: a total of 10 with 12 paid is a difference.
        return rightTotal.compareTo(rightPaid) != 0;
    }

    INumber getLeftDifference() {
        return leftTotal.subtract(leftPaid);
    }

    INumber getRightDifference() {
        return rightTotal.subtract(rightPaid);
    }
}
