/*
 * Holds a connection flag and a message for RadEngine, which swaps in a whole new object rather
 * than changing one.
 */
package unnamed;

/**
 * Opisuje stan silnika komunikacji.
 */
public class EngineState {
    private boolean connected;
    private String message;
    final RadEngine engine;

    /**
     * Inicjuje obiekt.
     */
    EngineState(final RadEngine engine, final boolean connected, final String message) {
        this.engine = engine;
        this.connected = false;
        this.connected = connected;
        this.message = message;
    }
}
