package unnamed;

/**
 * Adapts a RemoteChannel to RemoteConfig: connect and disconnect act as lock and unlock, and
 * RemoteException is wrapped.
 */
class FpRemoteConnection implements RemoteConfig
  {
    private RemoteChannel connection = null;
    ConnectionListener listener = null;

    public FpRemoteConnection(RemoteChannel connection)
      {
        this.connection = connection;
      }
    @Override
    public void close()
      {
        this.connection.release();
      }
    @Override
    public void lock() throws ConnectionException
      {
        try
          {
            this.connection.connect();
          }
        catch (RemoteException ex)
          {
            throw new ConnectionException("[FPRemoteConnection:lock]Błąd blokady zasobu",
                    ex);
          }
      }
    @Override
    public void tryUnlock()
      {
        try
          {
            this.connection.disconnect();
          }
        catch (RemoteException ex)
          {
          }
      }
    @Override
    public FieldAccessor sendAndReceive(FieldAccessor packet) throws ConnectionException, DataException
      {
        try
          {
            return this.connection.sendRequest(packet);
          }
        catch (RemoteException ex)
          {
            throw new ConnectionException("[FPRemoteConnection:sendAndReceive]Błąd przy wykonywaniu rozkazu", ex);
          }
      }
    @Override
    public void setListener(ConnectionListener listener)
      {
        this.listener = listener;
        this.connection.addMessageListener(new ConnectionListenerAdapter(this));
      }
  }
