/*
 * Runs on a worker thread that a caller starts and then waits on through the callback. Runtime
 * failures are wrapped into ConfigException2, so error holds any failure of
 * setCorrectedReceiptAsReaded, and callback.end() runs in finally on every path.
 */
package unnamed;

 /**
  * Marks one corrected receipt as read by key through the bridge store, reporting failure only through error.
  */
 class RemoveTask3 implements Runnable {
    final PaymentBridge owner;
    ConfigException2 error = null;
    private Value2 customer = null;
    private ProgressLogger callback = null;

    RemoveTask3(PaymentBridge bridge, Value2 customer, ProgressLogger callback) {
        this.owner = bridge;
        this.error = null;
        this.customer = null;
        this.callback = null;
        this.callback = callback;
        this.customer = customer;
    }

    @Override
    public void run() {
        try {
            this.owner.store.setCorrectedReceiptAsReaded(this.customer);
        } catch (ConfigException2 ex) {
            this.error = ex;
        } catch (RuntimeException ex) {
            this.error = new ConfigException2(ex.getMessage(), ex);
        } finally {
            this.callback.end();
        }

    }
}
