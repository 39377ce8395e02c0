/*
 * Reads every record from a document store on a new thread started by
 * ProfileManager.readProfileList when it is not in POS-id mode; the cursor or a ConfigException2
 * is read after waiting.
 */
package unnamed;

class ProfileReadAllTask implements Runnable {

    private PosDocumentService store = null;
    private AwaitableProgress doneSignal = null;
    RefreshableView result = null;
    ConfigException2 error = null;
    final ProfileManager manager;

    ProfileReadAllTask(ProfileManager manager, PosDocumentService b, AwaitableProgress completion) {
        super();
        this.manager = manager;
        store = b;
        doneSignal = completion;
    }

    @Override
    public void run() {
        try {
            result = store.getAllRecords();
        } catch (ConfigException2 ex) {
            error = ex;
        } catch (RuntimeException e) {
            error = new ConfigException2(e.getMessage(), e);
        } finally {
            // Ends the wait handle even after a failure.
            doneSignal.end();
        }
    }
}
