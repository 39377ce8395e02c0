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
  public static ISerialPort createNativePort(String libraryPath) throws ESerialPortException {
    return new TSerialPortNative(libraryPath);
  }

  public static ISerialPort createNativeSerialPort(String libraryPath) throws ESerialPortException {
    return createNativePort(libraryPath);
  }

  public static ISerialPort createSerialPort(String libraryPath) throws ESerialPortException {
    return createNativePort(libraryPath);
  }

  public static ISerialPort create(String libraryPath) throws ESerialPortException {
    return createNativePort(libraryPath);
  }

  /** Port TCP/IP łączący się z adresem "host;port" podanym przy otwarciu. */
  public static ISerialPort createSocketPort() {
    return new TSerialPortTCPIP();
  }

  public static ISerialPort createPort() {
    return createSocketPort();
  }

  public static ISerialPort create() {
    return createSocketPort();
  }

  public static ISerialPort createSerialPort() {
    return createSocketPort();
  }

  public static ISerialPort createDefaultPort() {
    return createSocketPort();
  }

  /** Port TCP/IP czekający na połączenie na porcie podanym jako nazwa przy otwarciu. */
  public static ISerialPort createSocketServerPort() {
    return new TSerialPortTCPIPServer();
  }
}
