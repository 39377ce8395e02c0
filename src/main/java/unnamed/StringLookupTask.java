/*
 * Looks up a text label by key and name through the loyalty service on a worker thread. The string
 * goes into result or the wrapped failure into error, and the progress logger is then ended.
 */
package unnamed;

class StringLookupTask implements Runnable {



    final LoyaltyService gateway;


    ConfigException2 error;





    String result = null;


    private ProgressLogger callback = null;


    private String name = null;


    private Value2 key = null;

    /**
     * The key and the name are passed to findLabel in that order, whatever their order in this
     * constructor.
     */
    StringLookupTask(final LoyaltyService outer, final ProgressLogger callback_, final Value2 key_, final String name_) throws DetailedException {
            super();
            gateway = outer;
            error = null;
            result = null;
            callback = null;
            this.name = null;
            this.key = null;
            this.callback = callback_;
            this.name = name_;
            this.key = key_;
        }



    /**
     * result stays null after a failure, so check error first.
     */
    @Override
	public void run() {
            try {
                result = gateway.service.findLabel(key, name);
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
