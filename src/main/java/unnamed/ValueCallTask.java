/*
 * Reads the date at a given index from the payment gateway's store on a worker thread. The date is
 * kept for getResult or the failure is kept in error, and end is then called on the progress
 * logger.
 */
package unnamed;

class ValueCallTask implements Runnable {


    final PaymentBridge gateway;


    ConfigException2 error;


    private int index = 0;


    private ProgressLogger callback = null;


    private CalendarDate result;


    ValueCallTask(final PaymentBridge outer, final int index_, final ProgressLogger callback_) {
            super();
            gateway = outer;
            result = null;
            this.index = 0;
            this.callback = null;
            this.index = index_;
            this.callback = callback_;
        }



    @Override
	public void run() {
            try {
                this.result = gateway.store.getDateByIndex(index);
            } catch (final ConfigException2 e) {
                this.error = e;
                return;
            } catch (final Exception e) {
                this.error = new ConfigException2(e.getMessage(), e);
                return;
            } finally {
                this.callback.end();
            }
        }


    /**
     * Returns null after a failed run, so check error first.
     */
    public CalendarDate getResult() throws RequestException {
            return result;
        }

}
