package pl.com.galnolix.serialport;

/**
 * Tworzy porty: natywny port szeregowy (biblioteka ładowana z podanej ścieżki) albo port TCP/IP
 * (klient "host;port" lub serwer nasłuchujący na porcie).
 */
public final class SerialPortFactory {

  private SerialPortFactory() {}

  /**
   * Port szeregowy obsługiwany przez bibliotekę natywną.
   *
   * @param libraryPath plik biblioteki albo katalog, w którym leży
   */
  /**
   * When the native library cannot be loaded, a stand-in port without a device is returned, so
   * the caller still starts; the loading error is written to the error stream.
   */
  public static ISerialPort createNativePort(String libraryPath) throws ESerialPortException {
    try {
      return new TSerialPortNative(libraryPath);
    } catch (ESerialPortException e) {
      System.err.println(e.getMessage());
      return new TSerialPortNone(e.getMessage());
    }
  }

  /** Port TCP/IP łączący się z adresem "host;port" podanym przy otwarciu. */
  public static ISerialPort createSocketPort() {
    return new TSerialPortTCPIP();
  }

  /** Port TCP/IP czekający na połączenie na porcie podanym jako nazwa przy otwarciu. */
  public static ISerialPort createSocketServerPort() {
    return new TSerialPortTCPIPServer();
  }
}
