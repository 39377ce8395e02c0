/*
 * Runs the device's pending-operation cleanup on its own thread, then sets the device's ready flag
 * even when the cleanup logged a failure.
 */
package unnamed;

/**
 * Klasa pomocnicza przy czyszczeniu nieskonczonych transakcji
 */
class ClearPendingTask implements Runnable {

    final CashDroPaymentDevice device;

    ClearPendingTask(CashDroPaymentDevice device) {
        this.device = device;
    }

    @Override
    public void run() {
        device.clearPendingOperations2();
        device.ready = true;
    }
}
