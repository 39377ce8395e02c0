package unnamed;

/**
 * Observer of the receipt screen's background services: the kitchen server reported an error (with
 * its text, or null) or came back, and a synchronisation failed with the given exception.
 */
interface StatusListener {

    void onKitchenServerError(String text);

    void onKitchenServerRestored();

    void onSyncError(Exception error);
}
