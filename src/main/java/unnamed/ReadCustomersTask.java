/*
 * Reads the customer list for CustomerManager.getDiscounts on a worker thread, using the manager's
 * account flag. After callback.end() the caller checks error, where runtime failures arrive
 * wrapped in ConfigException2, and otherwise walks result.
 */
package unnamed;

import java.util.List;

class ReadCustomersTask implements Runnable {
    final CustomerManager owner;
    List result = null;
    ConfigException2 error = null;
    private ProgressLogger callback = null;

    ReadCustomersTask(CustomerManager manager, ProgressLogger callback) {
        this.owner = manager;
        this.result = null;
        this.error = null;
        this.callback = null;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            this.result = this.owner.dataSource.customerCentralShopsRead(this.owner.customerAccountSupported);
        } catch (ConfigException2 ex) {
            this.error = ex;
        } catch (RuntimeException ex) {
            this.error = new ConfigException2(ex.getMessage(), ex);
        } finally {
            this.callback.end();
        }

    }
}
