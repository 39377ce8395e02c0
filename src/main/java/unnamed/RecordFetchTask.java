/*
 * Fetches one record by key through the payment gateway's store on a worker thread. The record
 * goes into result or the wrapped failure into error, and end is then called on the progress
 * logger.
 */
package unnamed;

class RecordFetchTask implements Runnable {


    final PaymentBridge gateway;

    FieldAccessor result;


    ConfigException2 error;


    private Value2 key = null;


    private ProgressLogger callback = null;


    RecordFetchTask(final PaymentBridge outer, final Value2 key_, final ProgressLogger callback_) {
            super();
            gateway = outer;
            result = null;
            error = null;
            this.callback = null;
            this.key = null;
            this.key = key_;
            this.callback = callback_;
        }



    /**
     * result stays null after a failure. A null result together with a null error means
     * fetchRecord itself returned null.
     */
    @Override
	public void run() {
            try {
                this.result = gateway.store.fetchRecord(key);
            } catch (final ConfigException2 e) {
                this.error = e;
                return;
            } catch (final RuntimeException e) {
                this.error = new ConfigException2(e.getMessage(), e);
                return;
            } finally {
                this.callback.end();
            }
        }

}
