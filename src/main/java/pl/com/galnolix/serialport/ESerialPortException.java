package pl.com.galnolix.serialport;

/**
 * Error of a serial port or of the TCP/IP transport used in its place.
 */
public class ESerialPortException extends Exception {

  public ESerialPortException(String message) {
    super(message);
  }

  public ESerialPortException(String message, Throwable cause) {
    super(message, cause);
  }
}
