package unnamed;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Lets a thread wait until markDone is called. Error, warning, failure, fatal and result callbacks
 * store only the latest exception, which awaitCompletion rethrows.
 */
final class WaitableCallback  implements SaleScreen {
    private boolean done = false;
    private Exception exception = null;

    void reset() {
        setDone(false);
        setException(null);
    }

    @Override
    public void onTimeout() {
    }

    /** Czeka na zakonczenie; zapamietany wyjatek jest rzucany dalej. */
    @SneakyThrows
    void awaitCompletion() {
        while (!isDone()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                return;
            }
        }
        if (getException() != null) {
            throw getException();
        }
    }

    @Override
    public void markDone() {
        setDone(true);
    }

    @Override
    public void onAbort() {
        // Aborting clears both done and the stored exception, so a waiter keeps waiting until
        // markDone is called.
        reset();
    }

    @Override
    public void onError(Exception _e) {
        setException(_e);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onWarning(Exception _warn) {
        setException(_warn);
    }

    @Override public void onBegin() {
    }

    @Override
    public void onCompleteStep() {
    }

    @Override
    public void onFailure(Exception _msg) {
        setException(_msg);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onMessages(String[] _msg) {
    }

    @Override
    public void onItems(String[] _msg) {
    }

    @Override
    public void onTotals(INumber _t, INumber _d) {
    }

    @Override
    public void onResult(DeviceException2 scaleResult) {
        setException(scaleResult);

    }

    @Override
    public void onStartup() {
    }

    @Override
    public void onShutdown() {
    }

    @Override
    public void onResultReady(DeviceException2 scaleResult) {
        setException(scaleResult);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public boolean getYesNo2(String msg) {
        // The prompt is only printed as a fixed text, and the answer is always false.
        System.out.println("getYesNo(String _msg)");
        return false;
    }

    @Override
    public void showMessage2(String msg) {
        System.out.println("showMessage(String _msg)");
    }

    @Override
    public void waitForOk2(String msg) {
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
    public void onFatal(Exception ex) {
        setException(ex);
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onDispose() {
    }

}
