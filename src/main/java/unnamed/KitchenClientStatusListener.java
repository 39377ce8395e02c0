package unnamed;

/**
 * Observer of the kitchen client's status notifier: the connection to the kitchen server was lost
 * (with the server's text) or came back, and new prices are available.
 */
interface KitchenClientStatusListener {

  void connectionLost(String statusText);

  void connectionRestored();

  void priceUpdateAvailable();
}
