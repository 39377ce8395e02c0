/*
 * Implements the sale-screen callbacks as a silent listener that only tracks completion. Every
 * display and progress method does nothing, getYesNo always answers false, and each error callback
 * stores its exception in one shared field. onStarted clears the flag and the error for a new run,
 * and close sets the flag. awaitCompletion polls that flag on the calling thread every 500 ms and
 * then rethrows the last stored error unchecked, so close must come from another thread or the
 * wait never ends.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class CompletionWaiter implements SaleScreen {

    /**
     * Written by close and read by the polling loop in awaitCompletion; volatile makes the write
     * visible to the waiting thread.
     */
    private volatile boolean done = false;
    /**
     * Holds only the latest reported error; a later error callback overwrites an earlier one.
     */
    private volatile Exception error = null;

    @Override
    public void showMessage(String pRemark) {
    }

    @Override
    public boolean getYesNo(String pRemark) {
        // Every yes/no prompt is answered no, without asking anyone.
        return false;
    }

    @Override
    public void waitForOk(String pRemark) {
    }

    @Override
    public void onSaving() {
    }

    @Override
    public void onSaved() {
    }

    @Override
    public void showSaveError(Exception pError) {
        error = pError;
    }

    @Override
    public void startWaiting() {
    }

    @Override
    public void stopWaiting() {
    }

    @Override
    public void showPrepaidError(DeviceException2 pError) {
        error = pError;
    }

    @Override
    public void onSaveFinished() {
    }

    @Override
    public void onPrinted() {
    }

    @Override
    public void showPrintError(Exception pError) {
        error = pError;
    }

    @Override
    public void onPrepaidPrintStarted() {
    }

    @Override
    public void onPrepaidPrintFinished() {
    }

    @Override
    public void showPrepaidPrintError(DeviceException2 pError) {
        error = pError;
    }

    @Override
    public void onExtraPrintStarted() {
    }

    @Override
    public void onExtraPrintFinished() {
    }

    @Override
    public void showExtraPrintError(Exception pError) {
        error = pError;
    }

    @Override
    public void onActivated() {
    }

    @Override
    public void showActivateError(Exception pError) {
        error = pError;
    }

    @Override
    public void showAmounts(INumber pTotalSum, INumber pPaymentGroup) {
    }

    @Override
    public void showLines(String[] pInfoLines) {
    }

    @Override
    public void showCustomerMessages(String[] pQRCode) {
    }

    @Override
    public void onStarted() {
        done = false;
        error = null;
    }

    @Override
    public void close() {
        done = true;
    }

    void awaitCompletion() {
        try {
            // Wait until the receipt closing has finished, then pass on any reported error.
            while (done == false) {
                StringUtils.sleep(500);
            }

            if (error != null) {
                // The stored exception is rethrown as it is, checked or not; sneakyThrow lets it
                // leave without a throws clause.
                throw error;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
