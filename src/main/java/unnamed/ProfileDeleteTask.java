/*
 * Deletes an operator by id as a Runnable; it returns nothing, so a null error after the done
 * signal ends is the only sign that the delete went through.
 */
package unnamed;

class ProfileDeleteTask implements Runnable {

    private ProgressLogger doneSignal = null;
    private Value2 profileRef = null;
    ConfigException2 error = null;
    final CashierService owner;

    ProfileDeleteTask(CashierService runner, Value2 e, ProgressLogger f) {
        owner = runner;
        profileRef = e;
        doneSignal = f;
    }

    @Override
    public void run() {
        try {
            owner.database.operatorDeleteById(profileRef);
        } catch (ConfigException2 ex) {
            error = ex;
        }
        catch (RuntimeException e) {
            error = new ConfigException2(e.getMessage(), e);
        }
        catch (DocumentException3 ds) {
            // Document failures keep their message and cause, the same as runtime ones.
            error = new ConfigException2(ds.getMessage(), ds);
        }
        finally {
            doneSignal.end();
        }
    }
}
