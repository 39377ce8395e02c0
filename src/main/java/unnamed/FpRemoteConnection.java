/*
 * Sits between code that uses RemoteConfig and a RemoteChannel: each call forwards to the channel.
 * addSubscriber stores the Subscriber that ConnectionListenerAdapter later passes channel messages
 * into.
 */
package unnamed;

/**
 * Adapts a RemoteChannel to RemoteConfig: connect and disconnect act as lock and unlock, reset
 * releases the channel, and RemoteException is wrapped.
 */
class FpRemoteConnection implements RemoteConfig
  {
    private RemoteChannel connection = null;
    /**
     * Null until addSubscriber is called. It is package-visible so that ConnectionListenerAdapter
     * can read it at subscribe time.
     */
    Subscriber listener = null;

    public FpRemoteConnection(RemoteChannel connection)
      {
        this.connection = connection;
      }
    @Override
    public void reset()
      {
        this.connection.release();
      }
    @Override
    public void connect() throws RemoteCallException
      {
        try
          {
            this.connection.connect();
          }
        catch (RemoteException ex)
          {
            // The RemoteException is kept as the cause of the new exception.
            throw new RemoteCallException("[FPRemoteConnection:lock]Błąd blokady zasobu",
                    ex);
          }
      }
    @Override
    public void disconnect()
      {
        try
          {
            // A RemoteException here is swallowed, so the caller gets no sign that disconnect
            // failed.
            this.connection.disconnect();
          }
        catch (RemoteException ex)
          {
          }
      }
    @Override
    public FieldAccessor exchange(FieldAccessor packet) throws RemoteCallException, DataException
      {
        try
          {
            return this.connection.sendRequest(packet);
          }
        catch (RemoteException ex)
          {
            // Only RemoteException is converted here, with the original kept as the cause.
            throw new RemoteCallException("[FPRemoteConnection:sendAndReceive]Błąd przy wykonywaniu rozkazu", ex);
          }
      }
    @Override
    public void addSubscriber(Subscriber listener)
      {
        this.listener = listener;
        // Each call adds another ConnectionListenerAdapter to the channel but replaces the stored
        // listener. Because every adapter reads owner.listener at subscribe time, adapters from
        // earlier calls also route to the newest Subscriber.
        this.connection.addMessageListener(new ConnectionListenerAdapter(this));
      }
  }
