/*
 * Lets the RemoteChannel register message handlers on the FpRemoteConnection's current Subscriber,
 * wrapping each handler in a CallbackAdapter3.
 */
package unnamed;

class ConnectionListenerAdapter implements CallbackRegistry
  {
    final FpRemoteConnection owner;

    ConnectionListenerAdapter(FpRemoteConnection owner)
      {
        this.owner = owner;
      }
    @Override
    public void subscribe(String messageType, MessageHandler messageHandler)
      {
        // Reads the listener when subscribe is called. If no Subscriber is set yet, the
        // subscription is dropped without notice.
        if (this.owner.listener != null)
          {
            this.owner.listener.subscribe(messageType,
                    new CallbackAdapter3(this, messageHandler));
          }
      }
  }
