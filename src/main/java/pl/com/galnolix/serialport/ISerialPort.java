package pl.com.galnolix.serialport;

/**
 * Common contract for native serial ports and TCP/IP transports, so callers can switch between
 * them through openFromConfig.
 */
public interface ISerialPort {
  void open(String config, ESpeed speed, EDataBits dataBits, EStopBits stopBits, EParity parity) throws ESerialPortException;

  void openFromConfig(String config) throws ESerialPortException;

  void close();

  void writeByte(byte c, boolean flushBuffer) throws ESerialPortException;

  byte readByte() throws ESerialPortException;

  int getBytesReceived();

  void writeBytes(byte[] b, boolean flushBuffer) throws ESerialPortException;

  void writeString(String s, boolean flushBuffer) throws ESerialPortException;

  /**
   * In the TCP/IP implementations the argument is used as the maximum byte count of one read, not
   * as a time.
   */
  byte[] readBytes(int timeout) throws ESerialPortException;

  String readString(int timeout) throws ESerialPortException;

  boolean isOpen();
  
  void setTimeout(int timeout);
  
  int getTimeout();
  
  void setRts(boolean rtsState);
  
  void setDtr(boolean dtrState);
  
  /**
   * TCP/IP implementations always report true and ignore RTS and DTR.
   */
  boolean isCts();
}
