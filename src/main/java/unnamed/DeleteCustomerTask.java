/*
 * Deletes one customer by id on a worker thread for CustomerManager.removeDiscount, which waits on
 * the callback and then reads error. Runtime and DocumentException3 failures are wrapped into
 * ConfigException2 so the caller checks a single field.
 */
package unnamed;

class DeleteCustomerTask implements Runnable {
    final CustomerManager owner;
    ConfigException2 error = null;
    private Value2 customer = null;
    private ProgressLogger callback = null;

    DeleteCustomerTask(CustomerManager manager, Value2 customer, ProgressLogger callback) {
        this.owner = manager;
        this.error = null;
        this.callback = null;
        this.customer = customer;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            this.owner.dataSource.customerDeleteById(this.customer);
        } catch (ConfigException2 ex) {
            this.error = ex;
        } catch (RuntimeException ex) {
            this.error = new ConfigException2(ex.getMessage(), ex);
        } catch (DocumentException3 ex) {
            this.error = new ConfigException2(ex.getMessage(), ex);
        } finally {
            // Ending in finally releases the waiting caller even when the delete fails.
            this.callback.end();
        }

    }
}
