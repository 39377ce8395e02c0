/*
 * Reads a formatted key value for a document, config group and field as a Runnable, storing the
 * text in name or a ConfigException2 in error; ProfileWriteTask writes through the matching
 * setter.
 */
package unnamed;

import pl.com.galnolix.pos72db.ConfigGroup;

class ProfileNameTask implements Runnable {

    private Value2 document = null;
    private ConfigGroup group = null;
    private String field = null;
    /**
     * Read once the done signal ends; it keeps its null start value when the lookup throws.
     */
    String name = null;
    private ProgressLogger doneSignal = null;
    ConfigException2 error = null;
    final CashierService owner;

    ProfileNameTask(CashierService runner, Value2 d, ProgressLogger g, ConfigGroup e, String f) {
        owner = runner;
        document = d;
        doneSignal = g;
        group = e;
        field = f;
    }

    @Override
    public void run() {
        try {
            name = owner.database.getFormattedKey(document, group, field);
        } catch (ConfigException2 ex) {
            error = ex;
        } catch (RuntimeException e) {
            error = new ConfigException2(e.getMessage(), e);
        } finally {
            doneSignal.end();
        }
    }
}
