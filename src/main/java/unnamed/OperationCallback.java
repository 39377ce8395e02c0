package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Headless sale-screen callback: questions are always answered no, and the last device error plus
 * the loyalty results are kept for the caller.
 */
public class OperationCallback implements SaleScreen {
    private boolean finished = false;
    private Exception error = null;
    private INumber amountOne;
    private INumber amountTwo;
    private String[] messages;

    @Override
    public void showMessage(String msg) {}

    @Override
    public boolean askQuestion(String msg) {
        return false;
    }

    @Override
    public void showWarning(String msg) {}

    @Override
    public void onPrintStarted() {}

    @Override
    public void onPrintFinished() {}

    @Override
    public void onPrintError(Exception e) {
        this.error = e;
    }

    @Override
    public void onPaymentStarted() {}

    @Override
    public void onPaymentFinished() {}

    @Override
    public void onPaymentDeviceError(DeviceException2 e) {
        this.error = e;
    }

    @Override
    public void onDrawerOpening() {}

    @Override
    public void onDrawerOpened() {}

    @Override
    public void onDrawerError(Exception e) {
        this.error = e;
    }

    @Override
    public void onDisplayStarted() {}

    @Override
    public void onDisplayFinished() {}

    @Override
    public void onDisplayDeviceError(DeviceException2 e) {
        this.error = e;
    }

    @Override
    public void onLoyaltyStarted() {}

    @Override
    public void onLoyaltyFinished() {}

    @Override
    public void onLoyaltyError(Exception e) {
        this.error = e;
    }

    @Override
    public void onSaveStarted() {}

    @Override
    public void onSaveError(Exception e) {
        this.error = e;
    }

    @Override
    public void onLoyaltyAmounts(INumber amount1, INumber amount2) {
        this.amountOne = amount1;
        this.amountTwo = amount2;
    }

    @Override
    public void showLines(String[] text) {}

    @Override
    public void onCustomerMessages(String[] messages) {
        this.messages = messages;
    }

    /**
     * Resets state so the same instance can be waited on again for a new process.
     */
    @Override
    public void onProcessStarted() {
        this.finished = false;
        this.error = null;
    }

    @Override
    public void onProcessFinished() {
        this.finished = true;
    }

    /**
     * Polls every 500 ms until onProcessFinished, then rethrows the last recorded error unchecked;
     * it never times out.
     */
    void awaitCompletion() {
        try {
            // The finished flag is not volatile and has no lock, so this loop depends on another
            // thread's write becoming visible.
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
