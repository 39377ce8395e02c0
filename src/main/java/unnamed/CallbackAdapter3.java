package unnamed;

/**
 * Passes an incoming XML message unchanged to the wrapped handler.
 */
class CallbackAdapter3 implements MessageCallback
  {
    final MessageHandler callback;
    final ConnectionListenerAdapter owner;

    CallbackAdapter3(ConnectionListenerAdapter owner, MessageHandler callback)
      {
        this.owner = owner;
        this.callback = callback;
      }
    @Override
    public void respond(String inputXml)
      {
        this.callback.onMessage(inputXml);
      }
  }
