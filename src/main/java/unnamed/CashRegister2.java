package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Sale operations of the self-service canteen terminal, called by the canteen display's command
 * threads and buttons.
 */
public interface CashRegister2 {

    /** Adds an item by its barcode to the open receipt, opening a receipt first if none is. */
    void addItem(String barcode, INumber amount);

    /** Pays the open receipt and saves and prints it. */
    void payReceipt();

    /** Discards the open receipt. */
    void cancelReceipt();

    /** Balance of the open receipt. */
    INumber getReceiptTotal();

    boolean isReceiptOpen();

    /** Closes the sale and logs the cashier out, ending the shift. */
    void logout() throws PosOperationException;

    /** Closes the sale and ends the program. */
    void exit();

    /** Daily fiscal report. */
    void printDailyReport();

    /** Shift (cashier) report. */
    void printShiftReport();
}
