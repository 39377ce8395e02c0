package unnamed;

/**
 * Mozliwe stany
 */
enum ListenerMode {
    /**
     * Declaration order defines ordinal values.
     */
    MODE_OFF,            // wylaczony
    MODE_LISTENING,      // slucha
    MODE_WORKING         // pracuje
}
