package pl.com.galnolix.serialport;

/**
 * Stand-in for a serial port whose native library could not be loaded (a device driver that is
 * not part of this source tree). It opens and closes, drops what is written and receives nothing:
 * a read of a byte waits the read timeout (one second when none is set), as a port with no data
 * does, and then fails with "no data"; reads of many bytes return none.
 */
public class TSerialPortNone extends ASerialPort implements ISerialPort {

  private final String reason;

  private boolean open = false;

  private int timeout = 0;

  private static final int DEFAULT_READ_TIMEOUT_MILLIS = 1000;

  TSerialPortNone(String reason) {
    this.reason = reason;
  }

  @Override
  public void open(String config, ESpeed speed, EDataBits dataBits, EStopBits stopBits, EParity parity) {
    open = true;
  }

  @Override
  public void close() {
    open = false;
  }

  @Override
  public void writeByte(byte c, boolean flushBuffer) throws ESerialPortException {
    checkOpen();
  }

  @Override
  public byte readByte() throws ESerialPortException {
    checkOpen();
    try {
      Thread.sleep(timeout > 0 ? timeout : DEFAULT_READ_TIMEOUT_MILLIS);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    throw new ESerialPortException("Brak danych z portu szeregowego: " + reason);
  }

  @Override
  public int getBytesReceived() {
    return 0;
  }

  @Override
  public void writeBytes(byte[] b, boolean flushBuffer) throws ESerialPortException {
    checkOpen();
  }

  @Override
  public void writeString(String s, boolean flushBuffer) throws ESerialPortException {
    checkOpen();
  }

  @Override
  public byte[] readBytes(int timeout) throws ESerialPortException {
    checkOpen();
    return new byte[0];
  }

  @Override
  public String readString(int timeout) throws ESerialPortException {
    checkOpen();
    return "";
  }

  @Override
  public boolean isOpen() {
    return open;
  }

  @Override
  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  @Override
  public int getTimeout() {
    return timeout;
  }

  @Override
  public void setRts(boolean rtsState) {
  }

  @Override
  public void setDtr(boolean dtrState) {
  }

  @Override
  public boolean isCts() {
    return false;
  }

  private void checkOpen() throws ESerialPortException {
    if (!open) {
      throw new ESerialPortException("Port szeregowy nie jest otwarty");
    }
  }
}
