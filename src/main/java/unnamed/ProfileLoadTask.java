/*
 * Saves a document with its shift choice factory and record as a Runnable, keeping the returned
 * accessor or a LoginException in its fields; the done signal ends in every case.
 */
package unnamed;

class ProfileLoadTask implements Runnable {

    private Value2 document = null;
    private ShiftChoiceFactory choiceFactory = null;
    FieldAccessor result = null;
    private FieldAccessor record = null;
    private ProgressLogger doneSignal = null;
    LoginException error = null;
    private boolean flag = true;
    final CashierService owner;

    ProfileLoadTask(CashierService runner, ProgressLogger g, Value2 e, ShiftChoiceFactory f, FieldAccessor d, boolean h) {
        owner = runner;
        document = e;
        choiceFactory = f;
        record = d;
        doneSignal = g;
        flag = h;
    }

    @Override
    public void run() {
        try {
            // The flag is passed to saveDocument exactly as the constructor received it.
            result = owner.database.saveDocument(document, choiceFactory, record, flag);
        } catch (LoginException ex) {
            error = ex;
        } catch (RuntimeException e) {
            // Runtime failures become a LoginException with OTHER_ERROR, keeping the message and
            // cause, so error has one type.
            error = new LoginException(LoginErrorCode.OTHER_ERROR, e.getMessage(), e);
        } finally {
            doneSignal.end();
        }
    }
}
