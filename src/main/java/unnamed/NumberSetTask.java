/*
 * Writes one named number through the loyalty service and returns nothing, so error is the only
 * outcome a caller can inspect after run. End is called on the progress logger whether or not the
 * write succeeded.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class NumberSetTask implements Runnable {



    final LoyaltyService gateway;


    ConfigException2 error;


    private ProgressLogger callback = null;


    private String name = null;


    /**
     * This starts at ZERO, but the constructor replaces it with the caller's amount in every case,
     * including null.
     */
    pl.com.galnolix.utilities.numbers.INumber amount = TNumbersFactory.ZERO;



    NumberSetTask(final LoyaltyService outer, final ProgressLogger callback_, final String name_, final pl.com.galnolix.utilities.numbers.INumber amount_) throws DetailedException {
            super();
            gateway = outer;
            error = null;
            callback = null;
            this.name = null;
            amount = TNumbersFactory.ZERO;
            this.callback = callback_;
            this.name = name_;
            this.amount = amount_;
        }


    /**
     * A null error after run means setNumber returned normally.
     */
    @Override
	public void run() {
            try {
                gateway.service.setNumber(name, amount);
            } catch (final ConfigException2 e) {
                this.error = e;
            } catch (final RuntimeException e) {
                this.error = new ConfigException2(e.getMessage(), e);
            } finally {
                this.callback.end();
            }
        }

}
