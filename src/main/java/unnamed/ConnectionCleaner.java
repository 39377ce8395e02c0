/*
 * Every five seconds asks RemoteServer to prune its connection list, stopping once the thread pool
 * is shut down; an interrupt just cuts a sleep short.
 */
package unnamed;

class ConnectionCleaner implements Runnable {

  final RemoteServer server;

	ConnectionCleaner(RemoteServer server) {
    this.server = server;

	}

	public void run() {
      while (this.server .threadPool.isShutdown() == false) {

				try {
					Thread.sleep(1000 * 5);
				} catch (InterruptedException ignored) {
				}

        this.server.cleanConnections();
			}
	}



}
