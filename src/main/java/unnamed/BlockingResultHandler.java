package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Collects the outcome of an asynchronous operation; awaitResult() blocks until markDone() and
 * rethrows any reported error.
 */
public class BlockingResultHandler implements SaleScreen {

    /**
     * Written and read across threads without volatile or locking.
     */
    private boolean done = false;
    private Exception error = null;

    @Override
    public void setInfo(String string) {
    }

    @Override
    public boolean confirm(String string) {
        // Always declines confirmation prompts.
        return false;
    }

    @Override
    public void setHeader(String string) {

    }

    @Override
    public void beginWork() {
        
    }

    @Override
    public void endWork() {
    }

    @Override
    public void setFailure(Exception e) {
        // Every error setter overwrites the previous one, so only the last reported error is
        // rethrown.
        error = e;
    }

    @Override
    public void clearDisplay() {
    }

    @Override
    public void refreshDisplay() {
    }

    @Override
    public void setDeviceError(DeviceException2 e) {
        error = e;
    }

    @Override
    public void showBusy() {
    }

    @Override
    public void hideBusy() {
    }

    @Override
    public void setDeviceFailure(DeviceException2 e) {
        error = e;
    }

    @Override
    public void pauseDisplay() {
    }

    @Override
    public void resumeDisplay() {
    }

    @Override
    public void setWarning(Exception e) {
        error = e;
    }

    @Override
    public void finishDisplay() {
    }

    @Override
    public void setException(Exception e) {
        error = e;
    }

    @Override
    public void updateTotals(INumber order, INumber received) {
    }

    @Override
    public void showLines(String[] lines) {
    }

    @Override
    public void showItems(String[] items) {
    }

    /**
     * Must be called before reusing the handler, or an earlier done flag makes the wait return
     * immediately.
     */
    @Override
    public void resetState() {
        this.done = false;
        this.error = null;
    }

    @Override
    public void markDone() {
        this.done = true;
    }

    void awaitResult() {
        try {
            // Polls every half second and has no timeout, so it waits forever if markDone() is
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
    public void setAbort(Exception e) {
        error = e;
    }

    @Override
    public void flushDisplay() {
    }

    @Override
    public void closeDisplay() {
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
};
