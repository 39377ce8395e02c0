/*
 * Opens an operator session for a document as a Runnable, leaving the session in checkable or a
 * ConfigException2 in error by the time the done signal ends.
 */
package unnamed;

class ProfileOpenTask implements Runnable {

    private Value2 document = null;
    private boolean flag = false;
    private ProgressLogger doneSignal = null;
    FieldAccessor result = null;
    Checkable2 checkable = null;
    ConfigException2 error = null;
    final CashierService owner;

    ProfileOpenTask(CashierService runner, Value2 e, boolean f, ProgressLogger g) {
        owner = runner;
        document = e;
        flag = f;
        doneSignal = g;
    }

    @Override
    public void run() {
        try {
            checkable = owner.database.getOperatorSession(document, flag);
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
