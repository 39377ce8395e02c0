/*
 * Reads one receipt record by key through the payment gateway's store on a worker thread. It fills
 * result or error and then calls end on the progress logger.
 */
package unnamed;

class RecordLookupTask implements Runnable {



    final PaymentBridge gateway;


     FieldAccessor result = null;


    ConfigException2 error = null;


    private Value2 key = null;


    private ProgressLogger callback = null;


    RecordLookupTask(final PaymentBridge outer, final Value2 key_, final ProgressLogger callback_) {
            super();
            gateway = outer;
            this.key = key_;
            this.callback = callback_;
        }



    /**
     * After a failure result keeps its initial null, so check error before using result.
     */
    @Override
	public void run() {
            try {
                result = gateway.store.readReceipt(key);
            } catch (final ConfigException2 e) {
                error = e;
                return;
            } catch (final RuntimeException e) {
                error = new ConfigException2(e.getMessage(), e);
                return;
            } finally {
                callback.end();
            }
        }

}
