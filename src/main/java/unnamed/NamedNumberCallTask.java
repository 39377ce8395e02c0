/*
 * Looks up records by a label and an amount through the payment gateway's store on a worker
 * thread. It fills result or error and then calls end on the progress logger.
 */
package unnamed;

class NamedNumberCallTask implements Runnable {


    final PaymentBridge gateway;

     RefreshableView result;

    ConfigException2 error;


    private String name = null;


    private pl.com.galnolix.utilities.numbers.INumber amount = null;


    private ProgressLogger callback = null;

    NamedNumberCallTask(final PaymentBridge outer, final String name_, final pl.com.galnolix.utilities.numbers.INumber amount_, final ProgressLogger callback_) {
            super();
            gateway = outer;
            result = null;
            error = null;
            callback = null;
            this.name = null;
            this.amount = null;
            this.callback = callback_;
            this.name = name_;
            this.amount = amount_;
        }


    /**
     * On failure result stays null and error holds a ConfigException2. Any unchecked exception is
     * wrapped together with its message.
     */
    @Override
    public void run() {
        try {
            result = gateway.store.findRecordsWithLabel(name, amount);
        } catch (final ConfigException2 e) {
            error = e;
        } catch (final RuntimeException e) {
            error = new ConfigException2(e.getMessage(), e);
        } finally {
            callback.end();
        }
	}

}
