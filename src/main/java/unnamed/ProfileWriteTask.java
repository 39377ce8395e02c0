/*
 * Writes a formatted key value for a document, config group and field as a Runnable, the setter
 * counterpart of ProfileNameTask; only error reports the outcome once the done signal ends.
 */
package unnamed;

import pl.com.galnolix.pos72db.ConfigGroup;

class ProfileWriteTask implements Runnable {

    /**
     * The null field initialisers below run before this body, so the assignments made here are the
     * values that stay.
     */
    public ProfileWriteTask(CashierService runner, ProgressLogger c, Value2 d, ConfigGroup g, String e, String f) {
        owner = runner;
        doneSignal = c;
        document = d;
        field = e;
        value = f;
        group = g;
    }

    private Value2 document = null;
    private String field = null;
    private String value = null;
    private ConfigGroup group = null;
    ConfigException2 error = null;
    private ProgressLogger doneSignal = null;
    final CashierService owner;

    @Override
    public void run() {
        try {
            owner.database.setFormattedKey(document, group, field, value);
        } catch (ConfigException2 ex) {
            error = ex;
        } catch (RuntimeException e) {
            error = new ConfigException2(e.getMessage(), e);
        } finally {
            doneSignal.end();
        }
    }
}
