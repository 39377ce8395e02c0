package pl.com.galnolix.serialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.StringUtils;

/**
 * Stand-in for a serial port whose native library could not be loaded (a device driver that is
 * not part of this source tree). It opens the port named in the settings as its device file
 * (e.g. /dev/ttyS0, or one end of a pseudo-terminal pair) and reads and writes it; speed, parity
 * and the other line settings are left to the device file. A read of a byte waits the read
 * timeout (one second when none is set) and then reports no byte received. A port whose device
 * file cannot be opened opens as before without a device: it drops what is written and each read
 * of a byte fails with "no data" after the read timeout; reads of many bytes return none.
 */
public class TSerialPortNone extends ASerialPort implements ISerialPort {

  private final String reason;

  private boolean open = false;

  private int timeout = 0;

  private InputStream in;

  private OutputStream out;

  private int lastReadCount = 0;

  private static final int DEFAULT_READ_TIMEOUT_MILLIS = 1000;

  TSerialPortNone(String reason) {
    this.reason = reason;
  }

  @Override
  public void open(String config, ESpeed speed, EDataBits dataBits, EStopBits stopBits, EParity parity) {
    close();
    try {
      in = new FileInputStream(config);
      out = new FileOutputStream(new File(config), true);
    } catch (IOException | RuntimeException e) {
      close();
    }
    open = true;
  }

  @Override
  public void close() {
    try {
      if (in != null) in.close();
      if (out != null) out.close();
    } catch (IOException e) {
      // the port is dropped anyway
    }
    in = null;
    out = null;
    open = false;
  }

  @Override
  public void writeByte(byte c, boolean flushBuffer) throws ESerialPortException {
    writeBytes(new byte[] { c }, flushBuffer);
  }

  @Override
  public byte readByte() throws ESerialPortException {
    checkOpen();
    if (in == null) {
      waitFor(effectiveTimeout());
      throw new ESerialPortException("Brak danych z portu szeregowego: " + reason);
    }
    byte[] b = read(effectiveTimeout(), 1);
    lastReadCount = b.length;
    return b.length > 0 ? b[0] : 0;
  }

  @Override
  public int getBytesReceived() {
    return lastReadCount;
  }

  @Override
  public void writeBytes(byte[] b, boolean flushBuffer) throws ESerialPortException {
    checkOpen();
    if (out == null) return;
    try {
      out.write(b);
      out.flush();
    } catch (IOException e) {
      throw new ESerialPortException("Błąd zapisu do portu szeregowego", e);
    }
  }

  @Override
  public void writeString(String s, boolean flushBuffer) throws ESerialPortException {
    writeBytes(StringUtils.toBytes(s), flushBuffer);
  }

  /** Waits up to the given time for data and returns what has arrived by then. */
  @Override
  public byte[] readBytes(int timeout) throws ESerialPortException {
    checkOpen();
    if (in == null) return new byte[0];
    byte[] b = read(timeout, Integer.MAX_VALUE);
    lastReadCount = b.length;
    return b;
  }

  @Override
  public String readString(int timeout) throws ESerialPortException {
    return StringUtils.fromBytes(readBytes(timeout));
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

  private int effectiveTimeout() {
    return timeout > 0 ? timeout : DEFAULT_READ_TIMEOUT_MILLIS;
  }

  private byte[] read(int millis, int max) throws ESerialPortException {
    long end = System.currentTimeMillis() + millis;
    try {
      int n;
      while ((n = in.available()) <= 0 && System.currentTimeMillis() < end) {
        waitFor(10);
      }
      byte[] b = new byte[Math.max(0, Math.min(n, max))];
      int read = b.length > 0 ? in.read(b) : 0;
      return read == b.length ? b : java.util.Arrays.copyOf(b, Math.max(read, 0));
    } catch (IOException e) {
      throw new ESerialPortException("Błąd odczytu z portu szeregowego", e);
    }
  }

  private static void waitFor(int millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  private void checkOpen() throws ESerialPortException {
    if (!open) {
      throw new ESerialPortException("Port szeregowy nie jest otwarty");
    }
  }
}
