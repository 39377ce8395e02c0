/*
 * Counts frozen receipts for a key through the payment gateway's store on a worker thread and then
 * signals completion on the progress logger. After run, a non-null error means the count failed,
 * and result then keeps its default of 0.
 */
package unnamed;

class IntCallTask implements Runnable {



    final PaymentBridge gateway;


    ConfigException2 error;


    private Value2 key = null;


    private ProgressLogger callback = null;


    private int result;


    IntCallTask(final PaymentBridge outer, final Value2 key_, final ProgressLogger callback_) {
            super();
            gateway = outer;
            this.key = key_;
            this.callback = callback_;
        }



    /**
     * Checked exceptions of any other type are wrapped by the last catch. Because end is called in
     * the finally block, it runs after a success and after each catch's early return.
     */
    @Override
	public void run() {
            try {
                this.result = gateway.store.countFrozenReceipts(key);
            } catch (final ConfigException2 e) {
                this.error = e;
                return;
            } catch (final RuntimeException e) {
                this.error = new ConfigException2(e.getMessage(), e);
                return;
            } catch (final Exception e) {
                this.error = new ConfigException2(e.getMessage(), e);
                return;
            } finally {
                this.callback.end();
            }
        }


    /**
     * After a failed run this returns 0, so check error before using the value.
     */
    public int getResult() throws RequestException {
            return result;
        }

}
