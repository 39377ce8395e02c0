package unnamed;

/**
 * Receives errors and messages reported by a kitchen server port.
 */
public interface KitchenEventListener {
    void onError(String portName, Throwable err);
    void onMessage(String portName, String error);
}
