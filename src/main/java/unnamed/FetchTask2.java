/*
 * Builds a receipt, with or without details, from the payment bridge's store on a worker thread.
 * The outcome stays in result, read through getResult, or in error, with runtime failures wrapped
 * into ConfigException2; callback.end() in finally tells a waiting caller the run is over.
 */
package unnamed;

 class FetchTask2 implements Runnable {
    final PaymentBridge owner;
    ConfigException2 error = null;
    private FieldAccessor result = null;
    private ProgressLogger callback = null;
    private boolean withDetails = false;

    FetchTask2(PaymentBridge applyRulesAt, ProgressLogger callback, boolean withDetails) {
        this.owner = applyRulesAt;
        this.error = null;
        this.callback = null;
        this.withDetails = false;
        this.callback = callback;
        this.withDetails = withDetails;
    }

    @Override
    public void run() {
        try {
            this.result = this.owner.store.createReceipt(this.withDetails);
        } catch (ConfigException2 ex) {
            this.error = ex;
        } catch (RuntimeException ex) {
            this.error = new ConfigException2(ex.getMessage(), ex);
        } finally {
            this.callback.end();
        }

    }

    public FieldAccessor getResult() throws RequestException {
        return this.result;
    }
}
