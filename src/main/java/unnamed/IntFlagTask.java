/*
 * Counts items through the loyalty service using a flag and a points filter. The count goes into
 * result or the wrapped failure goes into error, and end is called on the progress logger when the
 * work is done.
 */
package unnamed;

class IntFlagTask implements Runnable {


    final LoyaltyService gateway;


    ConfigException2 error;


    int result = 0;


    private ProgressLogger callback = null;


    private boolean flag = false;


    private PointsFilter options = null;

    /**
     * The arguments overwrite the reset values, and options is passed to countItems as given.
     */
    IntFlagTask(final LoyaltyService outer, final ProgressLogger callback_, final boolean flag_, final PointsFilter options_) throws DetailedException {
            super();
            gateway = outer;
            error = null;
            result = 0;
            this.callback = null;
            this.flag = false;
            this.callback = callback_;
            this.flag = flag_;
            this.options = options_;
        }



    /**
     * Only ConfigException2 and unchecked exceptions are caught, and result stays 0 after a
     * failure.
     */
    @Override
	public void run() {
            try {
                result = gateway.service.countItems(flag, options);
            } catch (final ConfigException2 e) {
                error = e;
            } catch (final RuntimeException e) {
                error = new ConfigException2(e.getMessage(), e);
            } finally {
                callback.end();
            }
        }

}
