package unnamed;

/**
 * Told when the connection to the kitchen server comes up or goes down (KitchenOrderQueue).
 */
public interface KitchenConnectionListener {

    void onConnected();

    void onDisconnected(String reason);
}
