/*
 * Deletes one discount level by id on a worker thread for CustomerManager.cancelDiscount;
 * failures, with runtime errors wrapped into ConfigException2, stay in error for the caller to
 * rethrow.
 */
package unnamed;

 class DeleteDiscountLevelTask implements Runnable {
    final CustomerManager owner;
    ConfigException2 error = null;
    private Value2 customer = null;
    private ProgressLogger callback = null;

    DeleteDiscountLevelTask(CustomerManager manager, Value2 customer, ProgressLogger callback) {
        this.owner = manager;
        this.error = null;
        this.callback = null;
        this.customer = customer;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            this.owner.dataSource.deleteDiscountLevel(this.customer);
        } catch (ConfigException2 ex) {
            this.error = ex;
        } catch (RuntimeException ex) {
            this.error = new ConfigException2(ex.getMessage(), ex);
        } finally {
            // Runs on every outcome so the caller's wait ends.
            this.callback.end();
        }

    }
}
