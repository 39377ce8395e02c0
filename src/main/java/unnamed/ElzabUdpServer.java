/*
 * Listens for price-checker datagrams on UDP port 1001 in its own thread. It passes each received
 * packet to a new RemoteRequestThread, which replies through this server's socket. activeRequests,
 * keyed by request source, is shared with those threads, which register and remove entries. It is
 * also shared with a StaleRequestCleaner, started after every packet, which evicts entries older
 * than five seconds. shutdown ends the loop from another thread.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

@SuppressWarnings("unchecked")
class ElzabUdpServer extends Thread {

  private DeviceConfigSource database = null;

  Logger2 logger = null;
  /**
   * Maps a source key to the RemoteRequestThread answering it; it is concurrent because request
   * threads and cleaners change it at the same time.
   */
  ConcurrentHashMap activeRequests = new ConcurrentHashMap();
  DatagramSocket socket = null;

  /**
   * Volatile because shutdown writes it from another thread while run keeps polling it.
   */
  private volatile boolean stopped = false;

  final ElzabLanDevice device;

  ElzabUdpServer(ElzabLanDevice device, DeviceConfigSource database, Logger2 logger) {
    super();
    
    this.device = device;
    this.logger = logger;
    this.database = database;
  }

  void shutdown() {
    stopped = true;
    // Closing the socket makes a blocked receive throw, so run wakes, sees stopped and leaves the
    // loop without printing the error.
    if (socket != null) {
      socket.close();
    }
    StringUtils.stopThread(this);
    logger.log(Level.INFO, "Zamknięcie serwera sprawdzarek ELZAB LL/LW/LF/LFG");
  }

  private void startCleanupThread() {
    // Zamiatacz zapytań zdalnych.
    // Usuwa przetwarzane dłużej niż 5 sekund zapytania, aby zwolnić zasoby
    // przechowujące wątki przetwarzające odpowiedzi.

    new Thread(new StaleRequestCleaner(this)).start();
  }

  public @Override void run() {
    while (!stopped) {
      // Otwórz port socket

      if (socket == null) {
        try {
          // Opened inside the loop so that a failed bind is retried on the next pass.
          socket = new DatagramSocket(1001);
          logger.log(Level.INFO, "Aktywacja serwera sprawdzarek ELZAB LL/LW/LF/LFG na porcie 1001");
        } catch (SocketException ex) {
          // Odczekaj przed ponowną próbą otwarcia portu
          int toSleep = 600;
          // Waits in 600 calls of StringUtils.sleep(100) rather than one long sleep, so a shutdown
          // during the wait ends it at the next check.
          while (toSleep > 0 && !stopped) {
            StringUtils.sleep(100);
            toSleep--;
          }
          logger.log(Level.SEVERE, "Serwer sprawdzarek cen ELZAB nie może otworzyć portu socket nr 1001");
        }
      }

      // Czekaj na zapytanie zewnętrzene

      if (socket != null) {
        // A fresh 80-byte buffer for each datagram, since the packet is handed to another thread;
        // receive cuts off any longer datagram at 80 bytes.
        DatagramPacket packet = new DatagramPacket(new byte[80], 80);
        try {
          socket.receive(packet);

          String hostAddress = packet.getAddress().getHostAddress();
          logger.log(Level.FINEST, "[" + hostAddress + "] R: " + StringUtils.toHex(packet.getData()));
                          
          // Odpowiedź na odebrane zapytanie odbywa się w osobnym wątku.

          new RemoteRequestThread(device, packet, database, this, logger).start();
            
          // Wyzeruj wszystkie stare zapytania
          startCleanupThread();
        } catch (IOException ex) {
          if (!stopped) {
            ex.printStackTrace();
          }
        }
      }
    }
  }

}
