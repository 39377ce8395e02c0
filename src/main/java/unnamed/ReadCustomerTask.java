/*
 * Reads one customer by id for CustomerManager.findDiscount on a worker thread, passing the
 * manager's customer account flag to the data source. The caller waits on the callback, then
 * rethrows error or converts result; runtime failures are wrapped into ConfigException2.
 */
package unnamed;

class ReadCustomerTask implements Runnable {
    final CustomerManager owner;
    FieldAccessor result = null;
    ConfigException2 error = null;
    private Value2 customer = null;
    private ProgressLogger callback = null;

    ReadCustomerTask(CustomerManager manager, Value2 customer, ProgressLogger callback) {
        this.owner = manager;
        this.result = null;
        this.error = null;
        this.callback = null;
        this.customer = customer;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            this.result = this.owner.dataSource.shiftDocumentGet(this.customer, this.owner.customerAccountSupported);
        } catch (ConfigException2 ex) {
            this.error = ex;
        } catch (RuntimeException ex) {
            this.error = new ConfigException2(ex.getMessage(), ex);
        } finally {
            this.callback.end();
        }

    }
}
