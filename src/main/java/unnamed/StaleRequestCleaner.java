/*
 * Makes one pass over the server's active requests. It removes and stops each request thread
 * started more than 5000 ms earlier, for example one started 5200 ms before the check. Any failure
 * is logged as a warning.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;

class StaleRequestCleaner implements Runnable {

  final ElzabUdpServer server;

  StaleRequestCleaner(ElzabUdpServer server) {
    this.server = server;
  }

  @Override
  public void run() {
    try {

      Collection<RemoteRequestThread> requests = server.activeRequests.values();
      Iterator i = requests.iterator();
      // Removing from a ConcurrentHashMap while iterating one of its views does not throw
      // ConcurrentModificationException.
      while (i.hasNext()) {
        RemoteRequestThread request = (RemoteRequestThread) i.next();
        if (System.currentTimeMillis() - request.getStartTime() > 5000) {
          // Nie żyje
          server.activeRequests.remove(request.requestKey);
          request.stop();
        }
      }
    } catch (Throwable t) {
      server.logger.log(Level.WARNING, "Błąd przy usuwaniu starego wątku przetwarzania zdlanego zapytania", t);
    }
  }
  
}
