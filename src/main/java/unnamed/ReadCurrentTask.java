/*
 * Reads the current record from the payment bridge's store on a worker thread, leaving it in
 * result or the failure in error; runtime and DocumentException3 failures become ConfigException2,
 * and callback.end() runs last on every path.
 */
package unnamed;

 class ReadCurrentTask implements Runnable {
    final PaymentBridge owner;
    FieldAccessor result = null;
    ConfigException2 error = null;
    private ProgressLogger callback = null;

    ReadCurrentTask(PaymentBridge manager, ProgressLogger callback) {
        this.owner = manager;
        this.error = null;
        this.callback = null;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            this.result = this.owner.store.readCurrent();
        } catch (ConfigException2 ex) {
            this.error = ex;
        } catch (RuntimeException ex) {
            this.error = new ConfigException2(ex.getMessage(), ex);
        } catch (DocumentException3 ex) {
            this.error = new ConfigException2(ex.getMessage(), ex);
        } finally {
            this.callback.end();
        }

    }
}
