/*
 * Loads the profiles for the given POS ids through ProfileRepository;
 * ProfileManager.readProfileList starts it on a new thread, waits on the handle and then takes the
 * cursor or the error.
 */
package unnamed;

class ProfileReadIdsTask implements Runnable {

    private AwaitableProgress doneSignal = null;
    private DatabaseManager database;
    private int[] ids = null;
    RefreshableView result = null;
    Exception error = null;
    final ProfileManager manager;

    ProfileReadIdsTask(ProfileManager manager, DatabaseManager context, int[] ids, AwaitableProgress completion) {
        this.manager = manager;
        result = null;
        error = null;
        doneSignal = completion;
        this.ids = ids;
        database = context;
    }

    @Override
    public void run() {
        try {
            // The ids array is used exactly as passed, already parsed from posIds by the caller.
            result = ProfileRepository.loadProfiles(database.getConnection(), false, ids, "authorities", true);
        } catch (Exception e) {
            // Any Exception is kept here, and readProfileList wraps it in ShiftException.
            error = e;
        } finally {
            doneSignal.end();
        }
    }
}
