/*
 * Fetches the latest shift for an operator as a Runnable, leaving the shift document or a wrapped
 * error in its fields and ending the done signal either way.
 */
package unnamed;

class ProfileCreateTask implements Runnable {

    public Value2 result = null;
    private Value2 document = null;
    ConfigException2 error = null;
    private ProgressLogger doneSignal = null;
    final CashierService owner;

    ProfileCreateTask(CashierService runner, Value2 d, ProgressLogger e) {
        owner = runner;
        document = d;
        doneSignal = e;
    }

    @Override
    public void run() {
        try {
            // keeps the LoginException handler below reachable
            if (false) {
                throw (LoginException) null;
            }
            // The document is passed through as the operator reference; nothing is stored in
            // result if the call throws.
            result = owner.database.getLatestShiftForOperator(document);
        } catch (LoginException u) {
            // Login and document failures keep their message and become the cause of a new
            // ConfigException2, so error always has that one type.
            error = new ConfigException2(u.getMessage(), u);
        } catch (DocumentException3 ds) {
            error = new ConfigException2(ds.getMessage(), ds);
        } catch (ConfigException2 ex) {
            error = ex;
        } catch (RuntimeException e) {
            error = new ConfigException2(e.getMessage(), e);
        } finally {
            doneSignal.end();
        }
    }
}
