/*
 * Hands each event's XML string from a Listener3 subscription directly to the wrapped
 * MessageHandler. ConnectionListenerAdapter creates one for each subscription.
 */
package unnamed;

class CallbackAdapter3 implements Listener3
  {
    final MessageHandler callback;
    final ConnectionListenerAdapter owner;

    CallbackAdapter3(ConnectionListenerAdapter owner, MessageHandler callback)
      {
        this.owner = owner;
        this.callback = callback;
      }
    @Override
    public void onEvent(String inputXml)
      {
        this.callback.onMessage(inputXml);
      }
  }
