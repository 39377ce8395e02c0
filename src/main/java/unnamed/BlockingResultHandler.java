package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Collects the outcome of an asynchronous operation; awaitResult() blocks until close() and
 * rethrows any reported error.
 */
public class BlockingResultHandler implements SaleScreen {

    /**
     * Written and read across threads; volatile, so the waiting thread sees the writes.
     */
    private volatile boolean done = false;
    private volatile Exception error = null;

    @Override
    public void showMessage(String string) {
    }

    @Override
    public boolean getYesNo(String string) {
        // Always declines confirmation prompts.
        return false;
    }

    @Override
    public void waitForOk(String string) {

    }

    @Override
    public void onSaving() {
        
    }

    @Override
    public void onSaved() {
    }

    @Override
    public void showSaveError(Exception e) {
        // Every error setter overwrites the previous one, so only the last reported error is
        // rethrown.
        error = e;
    }

    @Override
    public void startWaiting() {
    }

    @Override
    public void stopWaiting() {
    }

    @Override
    public void showPrepaidError(DeviceException2 e) {
        error = e;
    }

    @Override
    public void onSaveFinished() {
    }

    @Override
    public void onPrinted() {
    }

    @Override
    public void showPrepaidPrintError(DeviceException2 e) {
        error = e;
    }

    @Override
    public void onPrepaidPrintStarted() {
    }

    @Override
    public void onPrepaidPrintFinished() {
    }

    @Override
    public void showPrintError(Exception e) {
        error = e;
    }

    @Override
    public void onActivated() {
    }

    @Override
    public void showActivateError(Exception e) {
        error = e;
    }

    @Override
    public void showAmounts(INumber order, INumber received) {
    }

    @Override
    public void showLines(String[] lines) {
    }

    @Override
    public void showCustomerMessages(String[] items) {
    }

    /**
     * Must be called before reusing the handler, or an earlier done flag makes the wait return
     * immediately.
     */
    @Override
    public void onStarted() {
        this.done = false;
        this.error = null;
    }

    @Override
    public void close() {
        this.done = true;
    }

    void awaitResult() {
        try {
            // Polls every half second and has no timeout, so it waits forever if close() is
            // never called.
            while (!done) {
                StringUtils.sleep(500);
            }
            if (error != null) {
                throw error;
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void showExtraPrintError(Exception e) {
        error = e;
    }

    @Override
    public void onExtraPrintStarted() {
    }

    @Override
    public void onExtraPrintFinished() {
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
};
