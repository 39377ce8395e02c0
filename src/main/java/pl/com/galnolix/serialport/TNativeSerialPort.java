package pl.com.galnolix.serialport;

/**
 * Java side (JNI) of the native serial port library. The library itself is a device driver that
 * is not part of this source tree: TSerialPortNative loads it with System.load before any of these
 * methods is called, and reports a missing library as ESerialPortException.
 * A port is identified by the handle returned from open.
 */
final class TNativeSerialPort {

  private TNativeSerialPort() {}

  /**
   * @param dataBits 0..3 for 5..8 data bits
   * @param stopBits 0, 1, 2 for 1, 1.5, 2 stop bits
   * @param parity 0 even, 1 mark, 2 none, 3 odd, 4 space
   * @return uchwyt portu
   */
  static native int open(String port, int baudRate, int dataBits, int stopBits, int parity);

  static native void close(int handle);

  static native void put(int handle, byte b, boolean flushBuffer);

  static native byte get(int handle);

  static native int bytesReceived(int handle);

  static native void write(int handle, byte[] b, boolean flushBuffer);

  static native byte[] readBytes(int handle, int timeout);

  static native boolean isActive(int handle) throws ESerialPortException;

  static native void setTimeout(int handle, int timeout) throws ESerialPortException;

  static native int getTimeout(int handle) throws ESerialPortException;

  static native void setRTS(int handle, boolean state);

  static native void setDTR(int handle, boolean state);

  static native boolean isCTSHigh(int handle);
}
