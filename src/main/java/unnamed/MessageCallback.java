package unnamed;

/**
 * Where the answer to a message from the remote printer connection is sent back.
 */
interface MessageCallback {

    void respond(String message);
}
