/*
 * Keeps a connected flag for its owning client: onLost clears it, onIdle sets it, and isConnected
 * reports it.
 */
package unnamed;

class BizerbaConnectionListener implements ConnectionListener2
{
  public void onLost()
  {
    connected = false;
  }

  public void onIdle()
  {
    connected = true;
  }

  public boolean isConnected()
  {
    return connected;
  }

  BizerbaConnectionListener( BizerbaClient owner, boolean connected )
  {
    this.owner = owner;
    this.connected = connected;
  }

  boolean connected;
  final BizerbaClient owner;
}
