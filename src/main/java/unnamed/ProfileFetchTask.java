/*
 * Looks up a record by id as a Runnable and leaves the accessor or a ConfigException2 in its
 * fields; the done signal ends in every case.
 */
package unnamed;

class ProfileFetchTask implements Runnable {

    private Value2 document = null;
    FieldAccessor result = null;
    private ProgressLogger doneSignal = null;
    ConfigException2 error = null;
    final CashierService owner;

    ProfileFetchTask(CashierService runner, Value2 d, ProgressLogger e) {
        owner = runner;
        document = d;
        doneSignal = e;
    }

    @Override
    public void run() {
        try {
            result = owner.database.findById(document);
        } catch (ConfigException2 ex) {
            error = ex;
        } catch (RuntimeException e) {
            // Runtime failures keep their message and become the cause.
            error = new ConfigException2(e.getMessage(), e);
        } finally {
            doneSignal.end();
        }
    }
}
