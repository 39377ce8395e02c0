/*
 * Sale screen that runs without a user. It answers no to yes/no questions and ignores display
 * calls, while it records the last error, the amounts and the customer messages reported during an
 * operation. onStarted resets the finished flag and the error, close marks completion, and
 * awaitCompletion blocks its caller until close and then rethrows any recorded error. The getters
 * return the recorded values, which stay null if nothing was reported.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class OperationCallback implements SaleScreen {
    private volatile boolean finished = false;
    /**
     * Each error callback overwrites it, so only the last reported error is rethrown.
     */
    private volatile Exception error = null;
    /**
     * Set together with amountTwo by showAmounts; printReceipt reads amountOne as the balance and
     * amountTwo as the transaction points.
     */
    private INumber amountOne;
    private INumber amountTwo;
    private String[] messages;

    @Override
    public void showMessage(String msg) {}

    @Override
    public boolean getYesNo(String msg) {
        return false;
    }

    @Override
    public void waitForOk(String msg) {}

    @Override
    public void onSaving() {}

    @Override
    public void onSaved() {}

    @Override
    public void showSaveError(Exception e) {
        this.error = e;
    }

    @Override
    public void startWaiting() {}

    @Override
    public void stopWaiting() {}

    @Override
    public void showPrepaidError(DeviceException2 e) {
        this.error = e;
    }

    @Override
    public void onSaveFinished() {}

    @Override
    public void onPrinted() {}

    @Override
    public void showPrintError(Exception e) {
        this.error = e;
    }

    @Override
    public void onPrepaidPrintStarted() {}

    @Override
    public void onPrepaidPrintFinished() {}

    @Override
    public void showPrepaidPrintError(DeviceException2 e) {
        this.error = e;
    }

    @Override
    public void onExtraPrintStarted() {}

    @Override
    public void onExtraPrintFinished() {}

    @Override
    public void showExtraPrintError(Exception e) {
        this.error = e;
    }

    @Override
    public void onActivated() {}

    @Override
    public void showActivateError(Exception e) {
        this.error = e;
    }

    @Override
    public void showAmounts(INumber amount1, INumber amount2) {
        this.amountOne = amount1;
        this.amountTwo = amount2;
    }

    @Override
    public void showLines(String[] text) {}

    @Override
    public void showCustomerMessages(String[] messages) {
        this.messages = messages;
    }

    @Override
    public void onStarted() {
        // Clears the previous run's state so the same object can track another operation.
        this.finished = false;
        this.error = null;
    }

    @Override
    public void close() {
        this.finished = true;
    }

    /**
     * Polls every 500 ms until close, then rethrows the last recorded error unchecked;
     * it never times out.
     */
    void awaitCompletion() {
        try {
            // The finished flag is volatile, so this loop sees another thread's write.
            while (!this.finished) {
                StringUtils.sleep(500);
            }
            if (this.error != null) {
                throw this.error;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public INumber getAmountOne() {
        return this.amountOne;
    }

    public INumber getAmountTwo() {
        return this.amountTwo;
    }

    public String[] getMessages() {
        return this.messages;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
