package unnamed;

/**
 * What a loyalty or payment service may ask of the window that runs it: a yes/no question, a
 * message, a privilege check, a progress callback for a long request and the question whether to
 * retry a lost connection.
 */
public interface DocumentFactory5 {
    YesNoOption askQuestion(String title, String description);

    void showError(String title, String description);

    /** True where the operator may go on with the given privilege. */
    boolean canContinue(Identifiable privilege, String title);

    EventQueueCallback createProgress(String title, int delay, boolean allowCancel,
            boolean interruptIfRunning, boolean modal, boolean waitForFinish);

    /** Asks whether to try the loyalty server again after the connection failed. */
    YesNoOption askLoyaltyConnectionRetry();

    // Callers use these names as well; they run the members above.

    default YesNoOption confirm(String title, String question) {
        return askQuestion(title, question);
    }

    default YesNoOption askRetry() {
        return askLoyaltyConnectionRetry();
    }
}
