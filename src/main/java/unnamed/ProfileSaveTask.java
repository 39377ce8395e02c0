/*
 * Runs one database action with a document and a string value as a Runnable; it returns nothing,
 * so a null error after the done signal ends means the action completed.
 */
package unnamed;

class ProfileSaveTask implements Runnable {

    private ActionType actionType = null;
    private Value2 document = null;
    private String value = null;
    private ProgressLogger doneSignal = null;
    ConfigException2 error = null;
    final CashierService owner;

    ProfileSaveTask(CashierService runner, ActionType c, Value2 d, String e, ProgressLogger f) {
        owner = runner;
        actionType = c;
        document = d;
        doneSignal = f;
        value = e;
    }

    @Override
    public void run() {
        try {
            owner.database.runAction(actionType, document, value);
        } catch (ConfigException2 ex) {
            error = ex;
        } catch (RuntimeException e) {
            error = new ConfigException2(e.getMessage(), e);
        } catch (DocumentException3 ds) {
            // Document failures keep their message and become the cause, the same as runtime ones.
            error = new ConfigException2(ds.getMessage(), ds);
        } finally {
            doneSignal.end();
        }

    }
}
