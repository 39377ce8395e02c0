/*
 * Runs the store's synchronize call through the payment gateway on a worker thread and records
 * only success or failure. DocumentException3 and unchecked exceptions are wrapped as
 * ConfigException2, and end is called on the progress logger last.
 */
package unnamed;

/**
 * Sends the store's cash desk update with no result; a null error afterwards means it succeeded.
 */
class VoidCallTask implements Runnable {



    final PaymentBridge gateway;


    ConfigException2 error = null;


    private ProgressLogger callback = null;


    VoidCallTask(final PaymentBridge outer, final ProgressLogger callback_) {
            super();
            gateway = outer;
            error = null;
            this.callback = null;
            this.callback = callback_;
        }



    /**
     * end is called in the finally block, so it runs after a success and after each catch's early
     * return.
     */
    @Override
	public void run() {
            try {
                gateway.store.synchronize();
            } catch (final ConfigException2 ex) {
                this.error = ex;
                return;
            } catch (final RuntimeException ex) {
                this.error = new ConfigException2(ex.getMessage(), ex);
                return;
            } catch (final DocumentException3 ex) {
                this.error = new ConfigException2(ex.getMessage(), ex);
                return;
            } finally {
                callback.end();
            }
        }

}
