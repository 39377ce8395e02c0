package unnamed;

/**
 * Hands the kitchen server's connection events on to a status listener: a restored connection
 * as onKitchenServerRestored, a dropped one as onKitchenServerError with its reason.
 */
class KitchenStatusBridge implements KitchenConnectionListener {

    private final StatusListener target;

    KitchenStatusBridge(StatusListener target) {
        this.target = target;
    }

    public void onConnected() {
        target.onKitchenServerRestored();
    }

    public void onDisconnected(String reason) {
        target.onKitchenServerError(reason);
    }
}
