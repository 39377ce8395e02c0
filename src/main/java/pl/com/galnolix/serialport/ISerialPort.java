/*
 * Common contract for a byte-oriented port that is opened from explicit line settings or from a
 * configuration string, and is then written, read, given a timeout and driven through the RTS, DTR
 * and CTS lines.
 */
package pl.com.galnolix.serialport;

public interface ISerialPort {
  /** Prędkość transmisji; nazwa stałej to wartość parametru Speed w konfiguracji portu. */
  enum ESpeed {
    BR___110, BR___300, BR___600, BR__1200, BR__2400, BR__4800, BR__9600, BR_14400, BR_19200, BR_38400,
    BR_56000, BR_57600, BR115200, BR128000, BR256000
  }

  /**
   * Names are matched exactly against the DataBits configuration value, and the native port passes
   * them on as codes 0 to 3 in declaration order.
   */
  enum EDataBits {
    DATABITS_5, DATABITS_6, DATABITS_7, DATABITS_8
  }

  enum EStopBits {
    STOPBITS_1, STOPBITS_1_5, STOPBITS_2
  }

  /**
   * Names are matched against the Parity value, and the native port passes them on as codes 0 to 4
   * in declaration order.
   */
  enum EParity {
    PARITY_EVEN, PARITY_MARK, PARITY_NONE, PARITY_ODD, PARITY_SPACE
  }

  void open(String config, ESpeed speed, EDataBits dataBits, EStopBits stopBits, EParity parity) throws ESerialPortException;

  void openFromConfig(String config) throws ESerialPortException;

  void close();

  void writeByte(byte c, boolean flushBuffer) throws ESerialPortException;

  byte readByte() throws ESerialPortException;

  int getBytesReceived();

  void writeBytes(byte[] b, boolean flushBuffer) throws ESerialPortException;

  void writeString(String s, boolean flushBuffer) throws ESerialPortException;

  byte[] readBytes(int timeout) throws ESerialPortException;

  String readString(int timeout) throws ESerialPortException;

  boolean isOpen();
  
  void setTimeout(int timeout);
  
  int getTimeout();
  
  void setRts(boolean rtsState);
  
  void setDtr(boolean dtrState);
  
  boolean isCts();
}
