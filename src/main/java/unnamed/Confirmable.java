package unnamed;

/**
 * A tab's window that may hold changes the user still has to confirm before the tabs are closed
 * (ViewTabs.countPendingTabs).
 */
interface Confirmable {

    boolean needsConfirmation();
}
