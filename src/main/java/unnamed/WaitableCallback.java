/*
 * Turns SaleScreen callbacks into a blocking wait. onStarted resets the state, the error callbacks
 * record an exception, close marks completion, and awaitCompletion polls until then. done and
 * exception are reached only through synchronized accessors, so the waiting thread sees what the
 * callback thread wrote. The display and progress callbacks do nothing; the three message methods
 * only print a marker line.
 */
package unnamed;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Lets a thread wait until close is called. The error callbacks
 * store only the latest exception, which awaitCompletion rethrows.
 */
final class WaitableCallback  implements SaleScreen {
    /**
     * Set only by close; cleared by reset.
     */
    private boolean done = false;
    private Exception exception = null;

    void reset() {
        setDone(false);
        setException(null);
    }

    @Override
    public void onPrepaidPrintStarted() {
    }

    /** Czeka na zakonczenie; zapamietany wyjatek jest rzucany dalej. */
    @SneakyThrows
    void awaitCompletion() {
        // Polls every 50 ms; if close already ran, it returns or rethrows at once.
        while (!isDone()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                // Restores the interrupt flag, then rethrows the InterruptedException unchecked
                // through @SneakyThrows, so the wait ends without reaching the stored exception.
                Thread.currentThread().interrupt();
                throw ex;
            }
        }
        // Rethrowing does not clear the stored exception, so a second awaitCompletion without
        // reset throws it again.
        if (getException() != null) {
            throw getException();
        }
    }

    @Override
    public void close() {
        setDone(true);
    }

    @Override
    public void onStarted() {
        // Starting clears both done and the stored exception, so a waiter keeps waiting until
        // close is called.
        reset();
    }

    @Override
    public void showSaveError(Exception _e) {
        setException(_e);
    }

    @Override
    public void onActivated() {
    }

    @Override
    public void showPrintError(Exception _warn) {
        setException(_warn);
    }

    @Override public void onSaved() {
    }

    @Override
    public void onSaving() {
    }

    @Override
    public void showActivateError(Exception _msg) {
        setException(_msg);
    }

    @Override
    public void onPrinted() {
    }

    @Override
    public void onSaveFinished() {
    }

    @Override
    public void showLines(String[] _msg) {
    }

    @Override
    public void showCustomerMessages(String[] _msg) {
    }

    @Override
    public void showAmounts(INumber _t, INumber _d) {
    }

    @Override
    public void showPrepaidError(DeviceException2 scaleResult) {
        setException(scaleResult);

    }

    @Override
    public void stopWaiting() {
    }

    @Override
    public void startWaiting() {
    }

    @Override
    public void showPrepaidPrintError(DeviceException2 scaleResult) {
        setException(scaleResult);
    }

    @Override
    public void onPrepaidPrintFinished() {
    }

    /**
     * Answers false to every question without showing it.
     */
    @Override
    public boolean getYesNo(String msg) {
        System.out.println("getYesNo(String _msg)");
        return false;
    }

    @Override
    public void showMessage(String msg) {
        System.out.println("showMessage(String _msg)");
    }

    @Override
    public void waitForOk(String msg) {
        System.out.println("waitForOk(String _msg)");
    }

    private synchronized void setDone(boolean _v) {
        done = _v;
    }

    private synchronized boolean isDone() {
        return done;
    }

    private synchronized void setException(Exception _e) {
        exception = _e;
    }

    private synchronized Exception getException() {
        return exception;
    }

    @Override
    public void showExtraPrintError(Exception ex) {
        setException(ex);
    }

    @Override
    public void onExtraPrintFinished() {
    }

    @Override
    public void onExtraPrintStarted() {
    }

}
