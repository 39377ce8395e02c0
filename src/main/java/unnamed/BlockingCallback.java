package unnamed;

import lombok.Lombok;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Collects the outcome of an asynchronous document run: any failure callback stores its exception
 * and finish ends the wait.
 */
public class BlockingCallback implements SaleScreen {

    private boolean finished = false;
    private Exception failure = null;

    @Override
    public void onDatabaseChanged(String dbName) {}

    @Override
    public boolean requestInput(String initialValue) { return false; }

    @Override
    public void showMessage(String message) {}

    @Override
    public void onReceiptOpening() {}

    @Override
    public void onReceiptOpened() {}

    @Override
    public void onReceiptOpenFailed(Exception ex) {
        // Only the most recent failure is kept; a later failure replaces an earlier one.
        failure = ex;
    }

    @Override
    public void onItemsSending() {}

    @Override
    public void onItemsSent() {}

    @Override
    public void onItemsSendFailed(DeviceException2 ex) {
        failure = ex;
    }

    @Override
    public void onPaymentStarting() {}

    @Override
    public void onPaymentDone() {}

    @Override
    public void onPaymentFailed(Exception ex) {
        failure = ex;
    }

    @Override
    public void onPrintStarting() {}

    @Override
    public void onPrintDone() {}

    @Override
    public void onPrintFailed(DeviceException2 ex) {
        failure = ex;
    }

    @Override
    public void onClosingStarting() {}

    @Override
    public void onClosingDone() {}

    @Override
    public void onClosingFailed(Exception ex) {
        failure = ex;
    }

    @Override
    public void onCancelStarting() {}

    @Override
    public void onCancelFailed(Exception ex) {
        failure = ex;
    }

    @Override
    public void onTransactionNumber(INumber transNo, INumber transType) {}

    @Override
    public void showSpecialPayments(String[] specialPayments) {}

    @Override
    public void setSpecialPayments(String[] specialPayments) {}

    @Override
    public void reset() {
        // Must be called before reuse, or a finished flag or error from the last run ends the next
        // wait at once.
        finished = false;
        failure = null;
    }

    @Override
    public void finish() {
        finished = true;
    }

    // Czeka co 500 ms na zakończenie operacji i zgłasza zapamiętany błąd.
    void awaitResult() {
        // There is no timeout, so if finish is never called this loops forever.
        while (!finished) {
            StringUtils.sleep(500);
        }
        if (failure != null) {
            // Rethrows the stored checked exception without declaring it.
            Lombok.sneakyThrow(failure);
        }
    }
}
