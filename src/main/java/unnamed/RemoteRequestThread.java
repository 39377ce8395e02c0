/*
 * Answers one received datagram on its own daemon thread. It parses the packet into a frame, drops
 * acknowledgements and duplicates, and looks the scanned code up as a product or a customer
 * according to the device's work mode. It then sends a reply frame through the server's socket.
 * The shared activeRequests map, keyed by frame source, allows one request per source at a time.
 * An entry is added before the lookup and removed only when the checker acknowledges or
 * StaleRequestCleaner finds it older than five seconds, so further scans from that source are
 * ignored meanwhile.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.util.logging.Level;

/**
 * <p>Zadanie obsługi odpowiedzi na zdalne zapytanie.</p>
 */

class RemoteRequestThread extends Thread {
  
  private DeviceConfigSource database = null;

  private ElzabUdpServer server = null;

  private DatagramPacket packet = null;
  /**
   * Set from the frame source before the thread registers itself; StaleRequestCleaner removes the
   * map entry under this key.
   */
  String requestKey = "";

  private Logger2 logger = null;

  // Czas rozpoczęcia obsługi zapytania

  private long startTime = System.currentTimeMillis();

  final ElzabLanDevice device;

  /**
   * Inicjuje zadanie obsługi zdalnego zapytania
   * 
   * @param database referencja do bazy danych sprawdzarki cen
   * @param packet pakiet za pomocą którego przekazane jest zdalne zapytanie
   * @param server referencja do serwera typu ElzabUdpServer
   */

  RemoteRequestThread(ElzabLanDevice device, DatagramPacket packet, DeviceConfigSource database, ElzabUdpServer server, Logger2 logger) {
    super();
    
    this.device = device;
    // Daemon, so a request thread does not by itself keep the JVM running.
    setDaemon(true);
    setName("ElzabPriceCheckerRemoteRequest");

    this.packet = packet;
    this.database = database;
    this.server = server;
    this.logger = logger;
  }

  /**
   * Zwraca informację o upływie czasu w obsłudze zapytania
   */

  String describeElapsed() {
    // Measured from object creation, which follows the server's receive; created at 1000 and
    // checked at 1037 gives "37 ms.".
    return (System.currentTimeMillis() - getStartTime()) + " ms.";
  }

  long getStartTime() {
    return startTime;
  }

    // Do przetworzenia odpowiedzi

  @SuppressWarnings("synthetic-access")
  public @Override void run() {

    ElzabLanFrame frame = new ElzabLanFrame(packet);

    logger.log(Level.FINEST, "[" + frame.getHostAddress2() + "] R: " + frame.getDataText());
                
    // A frame that failed to parse is logged with its error and gets no reply.
    if (frame.getError() == null) {

      requestKey = frame.getSource();

      if (frame.isAck()) {
        // Potwierdzenie od sprawdzarki - usuń zapytanie z listy przetwarzanych
        server.activeRequests.remove(requestKey);
        return;
      }
    
      // Sprawdź, czy taki kod jest przypadkiem w trakcie obsługi
    
      synchronized (server.activeRequests) {
        // The get and the put run under one lock, so two threads for the same source cannot both
        // pass the check. The later thread logs how long the earlier one has been running and then
        // exits.
        RemoteRequestThread thread = (RemoteRequestThread) server.activeRequests.get(requestKey);
        if (thread != null) {
          logger.log(Level.FINEST, "Zapytanie jest już przetwarzane: " + requestKey + " " + thread.describeElapsed());
          return;
        } else {
          server.activeRequests.put(requestKey, this);
        }
      }
    
      // The entry stays registered after the reply until an acknowledgement or the cleaner removes
      // it.
      SearchResult result = search(frame);

      // search fills at most one of product and customer, so the order of these branches does not
      // change the outcome. The price text is formatted with the pattern 0.00, followed by a space
      // and the currency symbol.
      if (result.product != null) {

        // Mamy produkt

        sendReply(frame.buildPacket(result.product.getText(),
                                    device.getPriceLabel(),
                                    result.product.getPrice().toStringFormatted("0.00") + " " + device.getCurrencySymbol(),
                                    device.getBeepStatus(false),
                                    device.getInfoTime().intValue()));
      } else if (result.customer != null) {

        // Mamy klienta

        sendReply(frame.buildPacket(result.customer.getText(),
                                    device.getCustomerPointsLabel(),
                                    String.valueOf(result.customer.getNumber().asLong()),
                                    device.getBeepStatus(false),
                                    device.getInfoTime().intValue()));
      } else {
        // Logs at SEVERE only when a lookup threw, so a plain miss logs at INFO. The reply that
        // follows carries the no-record text, the scanned code as received before zero stripping,
        // and an empty third field.
        String msg = "Brak informacji na serwerze dla zeskanowane kodu:[" + frame.getText() + "]";
        logger.log(result.error ? Level.SEVERE : Level.INFO, msg);

        // Poinformuj, że nie ma informacji
                
        sendReply(frame.buildPacket(device.getNoRecordText(),
                                    frame.getText(),
                                    "",
                                    device.getBeepStatus(true),
                                    device.getInfoTime().intValue()));
      }
    } else {
      logger.log(Level.SEVERE, "", frame.getError());
    }
  }

  /**
   * Wyszukuje informację o towarze lub kliencie, w zależności od trybu pracy
   */
  
  private SearchResult search(ElzabLanFrame frame) {

    // Starts with nothing found and no error; each lookup that throws sets error and leaves its
    // field null.
    SearchResult result = new SearchResult(device);
    String code = frame.getText();

    if (device.isLeadingZeroDelete()) {
      // Strips leading zeros but keeps the last character: "000123" becomes "123" and "000"
      // becomes "0", so the code is never empty.
      while (code.startsWith("0") && code.length() > 1) {
        code = code.substring(1);
      }
    }

    // In the two fallback modes the second lookup runs whenever the first found nothing, including
    // when it threw. As a result, error can be true alongside a found result.
    switch (device.getWorkMode()) {
    case TYLKO_TOWARY:
      try {
        result.product = database.findProduct(code);
      } catch (DeviceConfigException error) {
        logger.log(Level.WARNING, "Błąd wyszukiwania produktów przez serwer sprawdzarek Elzab", error);
        result.error = true;
      }
      break;
    case TOWARY_POTEM_KLIENCI:
      try {
        result.product = database.findProduct(code);
      } catch (DeviceConfigException error) {
        logger.log(Level.WARNING, "Błąd wyszukiwania produktów przez serwer sprawdzarek Elzab", error);
        result.error = true;
      }
      if (result.product == null) {
        try {
          result.customer = database.findCustomer(code);
        } catch (DeviceConfigException error) {
          logger.log(Level.WARNING, "Błąd wyszukiwania klienta przez serwer sprawdzarek Elzab", error);
          result.error = true;
        }
      }
      break;
    case TYLKO_KLIENCI:
      try {
        result.customer = database.findCustomer(code);
      } catch (DeviceConfigException error) {
        logger.log(Level.WARNING, "Błąd wyszukiwania klienta przez serwer sprawdzarek Elzab", error);
        result.error = true;
      }
      break;
    case KLIENCI_POTEM_TOWARY:
      try {
        result.customer = database.findCustomer(code);
      } catch (DeviceConfigException error) {
        logger.log(Level.WARNING, "Błąd wyszukiwania klienta przez serwer sprawdzarek Elzab", error);
        result.error = true;
      }
      if (result.customer == null) {
        try {
          result.product = database.findProduct(code);
        } catch (DeviceConfigException error) {
          logger.log(Level.WARNING, "Błąd wyszukiwania produktów przez serwer sprawdzarek Elzab", error);
          result.error = true;
        }
      }
      break;
    }    
    return result;
  }

  /**
   * Sends on the server's shared socket from this request thread. A send failure is only logged,
   * and the map entry then stays until the cleaner removes it.
   */
  private void sendReply(DatagramPacket packet) {
                
    // Debug
            
    String prevIpHost = "[" + packet.getAddress().getHostAddress() + "] ";
    // The trace line holds the packet's address, the time since the request began and the payload
    // in hex.
    String prevSpaces = prevIpHost + describeElapsed() + " S: ";
    String fullText = prevSpaces + StringUtils.toHex(packet.getData());
            
    logger.log(Level.FINEST, fullText);
            
    try {
      server.socket.send(packet);
    } catch (IOException ex) {
      logger.log(Level.SEVERE, "Nie można wysłać odpowiedzi", ex);
    }
  }

}
