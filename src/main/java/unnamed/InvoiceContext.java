package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * The receipt that ElzabOmegaPrinter holds open: who opened it, the system and transaction
 * numbers, the fiscal number the printer gave it, the running total of its lines, and the ids of
 * the packages sold on it. A simulated receipt was already printed before, so nothing more is sent
 * for it.
 */
class InvoiceContext implements Receipt15 {

    final ElzabOmegaPrinter printer;
    final Cashier cashier;
    final String number;
    final String transactionNumber;
    final int receiptNumber;
    boolean simulated = false;
    INumber total = TNumbersFactory.createNumber(0);
    private short lastPackageId = 0;

    InvoiceContext(ElzabOmegaPrinter printer, Cashier cashier, String number, String transactionNumber,
            int receiptNumber) {
        this.printer = printer;
        this.cashier = cashier;
        this.number = number;
        this.transactionNumber = transactionNumber;
        this.receiptNumber = receiptNumber;
    }

    /**
     * Gives the next package id of this receipt, starting at 1.
     */
    short nextPackageId() {
        return ++lastPackageId;
    }
}
