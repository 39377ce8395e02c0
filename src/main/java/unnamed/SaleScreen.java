package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Receives the stages of closing a document: saving it to the database, authorizing its prepaid
 * top-ups and bill payments, printing it, printing the top-up receipts and the extra documents and
 * marking it as printed. Each stage reports its start, its end and the error that stopped it;
 * onStarted comes before the first stage and close after the last one, also after a failure.
 */
public interface SaleScreen {

    void showMessage(String message);

    boolean getYesNo(String message);

    void waitForOk(String message);

    void onSaving();

    void onSaved();

    void showSaveError(Exception error);

    void startWaiting();

    void stopWaiting();

    void showPrepaidError(DeviceException2 error);

    void onSaveFinished();

    void onPrinted();

    void showPrintError(Exception error);

    void onPrepaidPrintStarted();

    void onPrepaidPrintFinished();

    void showPrepaidPrintError(DeviceException2 error);

    void onExtraPrintStarted();

    void onExtraPrintFinished();

    void showExtraPrintError(Exception error);

    void onActivated();

    void showActivateError(Exception error);

    void showAmounts(INumber first, INumber second);

    void showLines(String[] lines);

    void showCustomerMessages(String[] messages);

    void onStarted();

    void close();
}
