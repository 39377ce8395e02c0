package unnamed;

/**
 * Obiekt nazwany.
 */
interface Named3 {
    /**
     * Interface for any object that has a name.
     */
    String getName();

    // The login reply is read as a session key or id; both are the name above.
    default String getSessionKey() {
        return getName();
    }

    default String getSessionId() {
        return getName();
    }
}
