/*
 * Inserts a record through the database as a Runnable and keeps the accessor it returns, or a
 * ConfigException2, for the caller to read once the done signal ends.
 */
package unnamed;

class ProfileFindTask implements Runnable {

    private FieldAccessor record = null;
    private ProgressLogger doneSignal = null;
    FieldAccessor result = null;
    ConfigException2 error = null;
    final CashierService owner;

    ProfileFindTask(CashierService runner, FieldAccessor d, ProgressLogger e) {
        owner = runner;
        record = d;
        doneSignal = e;
    }

    @Override
    public void run() {
        try {
            result = owner.database.insertRecord(record);
        } catch (ConfigException2 ex) {
            error = ex;
        } catch (RuntimeException e) {
            error = new ConfigException2(e.getMessage(), e);
        } catch (DocumentException3 ds) {
            // Document failures are wrapped the same way as runtime ones.
            error = new ConfigException2(ds.getMessage(), ds);
        } finally {
            doneSignal.end();
        }
    }
}
