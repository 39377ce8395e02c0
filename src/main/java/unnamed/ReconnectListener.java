/*
 * Wraps another ConnectionListener2 on the client side: when the owner still has a connection and
 * auto-reconnect is on, a lost connection closes and clears it and may start a reconnect thread,
 * and the event is then forwarded to the wrapped listener.
 */
package unnamed;

import java.util.logging.Level;

class ReconnectListener implements ConnectionListener2 {

  final RemoteResourceClient owner;

	private ConnectionListener2 listener;

  public ReconnectListener(RemoteResourceClient owner, ConnectionListener2 listener) {
    this.owner = owner;

		this.listener = null;
		this.listener = listener;
	}

  public void onLost() {
    if (owner.connection != null) {
      if (owner.autoReconnect) {
        // zamknij polaczenie
        owner.connection.close();
        owner.connection = null;

        // A new ReconnectTask starts when none exists yet or the previous reconnect thread has
        // finished; while that thread is alive it is left running, so two reconnects do not
        // overlap.
        if (((owner.reconnectThread != null) && (!owner.reconnectThread.isAlive())) || (owner.reconnectTask == null)) {
          // ponowne laczenie
          owner.reconnectTask = new ReconnectTask(owner, true);

          owner.reconnectThread = new Thread(owner.reconnectTask, "RemoteResourceReconnect");
          owner.reconnectThread.setDaemon(true);
          owner.reconnectThread.start();

          if (owner.logger != null)
            owner.logger.log(Level.INFO, "[TRemoteResource:connectionLost] RemoteResourceReconnect start");
        }
      }
		}

		if (listener != null)
			this.listener.onLost();
	}

  public void onIdle() {
    if (listener != null) this.listener.onIdle();
  }

}
