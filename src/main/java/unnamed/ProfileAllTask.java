/*
 * Reads the shop information as a Runnable, keeping either the result or a ConfigException2 in its
 * fields for whoever waits on the done signal.
 */
package unnamed;

class ProfileAllTask implements Runnable {

    private ProgressLogger doneSignal = null;
    public ValueList3 result = null;
    ConfigException2 error = null;
    final CashierService owner;

    ProfileAllTask(CashierService runner, ProgressLogger d) {
        owner = runner;
        doneSignal = d;
    }

    @Override
    public void run() {
        try {
            result = owner.database.shopInfoRead();
        } catch (ConfigException2 ex) {
            error = ex;
        } catch (RuntimeException e) {
            error = new ConfigException2(e.getMessage(), e);
        } finally {
            // Runs on success and failure alike, so the signal is always ended.
            doneSignal.end();
        }
    }
}
