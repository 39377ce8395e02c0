/*
 * Acts as a sale-screen callback that ignores display and progress events and records only the
 * outcome. Each error method stores its exception in failure, onStarted clears the state, and
 * close marks the run finished. awaitResult blocks the caller until close has run and then
 * rethrows the stored exception. The two volatile fields are the only state shared between the
 * thread delivering callbacks and the thread waiting in awaitResult.
 */
package unnamed;

import lombok.Lombok;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Collects the outcome of an asynchronous document run: any failure callback stores its exception
 * and close ends the wait.
 */
public class BlockingCallback implements SaleScreen {

    /**
     * Volatile so the polling loop in awaitResult sees the write made by close on another thread.
     */
    private volatile boolean finished = false;
    private volatile Exception failure = null;

    @Override
    public void showMessage(String dbName) {}

    @Override
    public boolean getYesNo(String initialValue) { return false; }

    @Override
    public void waitForOk(String message) {}

    @Override
    public void onSaving() {}

    @Override
    public void onSaved() {}

    @Override
    public void showSaveError(Exception ex) {
        // Every error callback overwrites failure, so when several errors arrive only the last one
        // is rethrown.
        failure = ex;
    }

    @Override
    public void startWaiting() {}

    @Override
    public void stopWaiting() {}

    @Override
    public void showPrepaidError(DeviceException2 ex) {
        failure = ex;
    }

    @Override
    public void onSaveFinished() {}

    @Override
    public void onPrinted() {}

    @Override
    public void showPrintError(Exception ex) {
        failure = ex;
    }

    @Override
    public void onPrepaidPrintStarted() {}

    @Override
    public void onPrepaidPrintFinished() {}

    @Override
    public void showPrepaidPrintError(DeviceException2 ex) {
        failure = ex;
    }

    @Override
    public void onExtraPrintStarted() {}

    @Override
    public void onExtraPrintFinished() {}

    @Override
    public void showExtraPrintError(Exception ex) {
        failure = ex;
    }

    @Override
    public void onActivated() {}

    @Override
    public void showActivateError(Exception ex) {
        failure = ex;
    }

    @Override
    public void showAmounts(INumber transNo, INumber transType) {}

    @Override
    public void showLines(String[] specialPayments) {}

    @Override
    public void showCustomerMessages(String[] specialPayments) {}

    @Override
    public void onStarted() {
        // Resets both fields so a reused instance neither finishes early nor rethrows an error
        // from an earlier run; if onStarted arrives after close, the wait starts over.
        finished = false;
        failure = null;
    }

    @Override
    public void close() {
        finished = true;
    }

    // Czeka co 500 ms na zakończenie operacji i zgłasza zapamiętany błąd.
    void awaitResult() {
        // There is no timeout, so if close is never called this loops forever.
        while (!finished) {
            StringUtils.sleep(500);
        }
        if (failure != null) {
            // sneakyThrow rethrows the stored exception unchanged, even a checked one, although
            // awaitResult declares no exceptions.
            Lombok.sneakyThrow(failure);
        }
    }
}
