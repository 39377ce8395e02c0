/*
 * Saves one profile record through ProfileRepository; ProfileManager.writeProfileList starts it on
 * a new thread in POS-id mode and reads result or error after waiting.
 */
package unnamed;

class ProfileImportTask implements Runnable {

    private DatabaseManager database;
    private FieldAccessor record;
    private AwaitableProgress doneSignal;
    Exception error;
    Value2 result;
    final ProfileManager manager;

    ProfileImportTask(ProfileManager manager, DatabaseManager context, FieldAccessor profile, AwaitableProgress completion) {
        this.manager = manager;
        error = null;
        result = null;
        record = profile;
        doneSignal = completion;
        database = context;
    }

    @Override
    public void run() {
        try {
            // The id factory comes from a new create call on every run.
            result = ProfileRepository.saveProfile(database.getConnection(), record, UdrIdFactoryProvider.create(), true);
        } catch (Exception e) {
            // Any Exception, checked or runtime, is stored unwrapped; writeProfileList wraps it.
            error = e;
        } finally {
            doneSignal.end();
        }
    }
}
