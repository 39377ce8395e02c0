package unnamed;

/**
 * Struktura wewnetrzna do opisu stanu
 */
public class ConnectionState {
    /**
     * Each instance pairs a listener mode with the time it was set and a description.
     */
    ListenerMode mode;   // ListenerMode - stan
    long timestamp;      // znacznik czasu
    String text;         // opis
}
