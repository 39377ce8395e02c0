package unnamed;

/**
 * Observer of the kitchen server monitor: the server failed or came back, and its state was set
 * or cleared.
 */
public interface KitchenServerListener {

  /**
   * @param message the server's text, or null when it gave none
   */
  void kitchenServerFailed(String message);

  void kitchenServerRecovered();

  void serverStateSet(KitchenServerState state);

  void serverStateCleared(KitchenServerState state);
}
