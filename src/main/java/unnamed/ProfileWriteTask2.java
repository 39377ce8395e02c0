/*
 * Asks a document store for the record id of one profile record; ProfileManager.writeProfileList
 * starts it on a new thread outside POS-id mode and returns that id as the saved document.
 */
package unnamed;

class ProfileWriteTask2 implements Runnable {

    private PosDocumentService store = null;
    private FieldAccessor record = null;
    private AwaitableProgress doneSignal = null;
    Value2 result = null;
    ConfigException2 error = null;
    final ProfileManager manager;

    ProfileWriteTask2(ProfileManager manager, PosDocumentService dataStore, FieldAccessor profile, AwaitableProgress completion) {
        this.manager = manager;
        this.store = dataStore;
        doneSignal = completion;
        this.record = profile;
    }

    @Override
    public void run() {
        try {
            result = store.getRecordIdFor(record);
        } catch (ConfigException2 ex) {
            error = ex;
        } catch (RuntimeException e) {
            error = new ConfigException2(e.getMessage(), e);
        } finally {
            // Ends the wait handle whether or not the call failed.
            doneSignal.end();
        }
    }
}
