/*
 * Reads one discount level record by id for CustomerManager.getDiscountAt on a worker thread. The
 * constructor only stores its arguments; the caller awaits the callback, then rethrows error, with
 * runtime failures wrapped into ConfigException2, or converts result into a level.
 */
package unnamed;

 class ReadDiscountLevelTask implements Runnable {
    final CustomerManager owner;
    FieldAccessor result = null;
    ConfigException2 error = null;
    private Value2 customer = null;
    private ProgressLogger callback = null;

    ReadDiscountLevelTask(CustomerManager manager, Value2 customer, ProgressLogger callback) throws DataException2 {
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
            this.result = this.owner.dataSource.getRecordTopOf(this.customer);
        } catch (ConfigException2 ex) {
            this.error = ex;
        } catch (RuntimeException ex) {
            this.error = new ConfigException2(ex.getMessage(), ex);
        } finally {
            this.callback.end();
        }

    }
}
