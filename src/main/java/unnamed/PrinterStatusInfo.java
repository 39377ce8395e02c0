package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Printer status and totalizer data, as returned by getTotalizerReport for a given code.
 */
public interface PrinterStatusInfo {

    boolean isOpen();

    int getCount();

    int getIndex();

    boolean isFiscal();

    int getType();

    boolean isVoid();

    int getStatus();

    boolean isCopy();

    /**
     * Entries and payments are both totalizer arrays, read separately.
     */
    Totalizer[] getEntries();

    boolean isReturn();

    Totalizer[] getPayments();

    boolean isRounded();

    INumber getBalance();

    boolean isPaid();

    FiscalMode getState();

    boolean isValid();

    int getNumber();

    boolean isSent();

    String getTitle();

    boolean isLocked();

    String getComment();

    String getSignature();
}
