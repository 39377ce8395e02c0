/*
 * Reads one named number through the loyalty service on a worker thread. The number goes into
 * result or the wrapped failure into error, and the progress logger is then ended.
 */
package unnamed;

class NumberLookupTask implements Runnable {


    final LoyaltyService gateway;



    ConfigException2 error;


    pl.com.galnolix.utilities.numbers.INumber result;






    private String _name = null;


    private ProgressLogger callback = null;


    /**
     * The name is stored as given and passed unchanged to getNumber.
     */
    NumberLookupTask(final LoyaltyService outer, final ProgressLogger callback_, final String _name) throws DetailedException {
            super();
            gateway = outer;
            error = null;
            result = null;
            callback = null;
            this._name = null;
            this.callback = callback_;
            this._name = _name;
        }



    /**
     * Use result only when error is null, because after a failure result remains null.
     */
    @Override
	public void run() {
            try {
                result = gateway.service.getNumber(_name);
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
