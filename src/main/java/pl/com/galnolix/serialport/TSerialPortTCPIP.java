/*
 * Presents a TCP client connection as a serial port. open connects a socket to "host;port", and
 * the remaining calls read and write its streams. Line settings, flush flags and modem lines are
 * ignored, and isOpen only reports whether a socket is held.
 */
package pl.com.galnolix.serialport;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketException;

import unnamed.StringUtils;

class TSerialPortTCPIP extends ASerialPort implements ISerialPort {
  /**
   * Read timeout in milliseconds, applied to the socket at open and whenever setTimeout is called
   * while connected.
   */
  private int timeout = 5000;
  private java.net.Socket socket = null;
  private java.io.OutputStream outputStream = null;
  private java.io.InputStream inputStream = null;
  /**
   * Result of the last stream read: the byte count, 0 before a read completes, and -1 at end of
   * stream.
   */
  private int lastReadCount = 0;

  @Override
  public void open(String config, ESpeed speed, EDataBits dataBits, EStopBits stopBits, EParity parity) throws ESerialPortException {
    // powinno być: "IP;port"
    String host;
    int port;
    String halfs[];

    // For example "localhost;4001" gives host localhost and port 4001. Anything other than exactly
    // two parts is rejected.
    halfs = StringUtils.split(config, ";");
    if (halfs.length != 2)
      throw new ESerialPortException("Nieprawidłowy adres (powinno być: \"host;port\"): " + config);
    host = halfs[0];
    port = StringUtils.toInt(halfs[1], 1000);
    // A port that is already connected is left as it is, so a second open keeps the first
    // connection even when given a different address.
    if (socket == null) {
      try {
        socket = new java.net.Socket();
        // The connect attempt itself is limited to 1000 ms, independent of the read timeout.
        socket.connect(new InetSocketAddress(host, port), 1000);
        socket.setSoTimeout(this.timeout);
        outputStream = socket.getOutputStream();
        inputStream = socket.getInputStream();
      } catch (Exception e) {
        // On any failure the partly built socket is dropped, so isOpen reports false.
        if (socket != null) {
          try {
            socket.close();
          } catch (Throwable t) {

          }
          socket = null;
          outputStream = null;
          inputStream = null;
        }
        throw new ESerialPortException("Nie można nawiązać połączenia z " + config);
      }
    }
  }

  @Override
  public void openFromConfig(String config) throws ESerialPortException {
    // The whole string is the address, so the key:value format of the base class does not apply
    // here.
    open(config, null, null, null, null);
  }

  @Override
  public void close() {
    if (socket != null) {
      try {
        socket.close();
      } catch (Throwable t) {

      }
      socket = null;
      outputStream = null;
      inputStream = null;
    }
  }

  @Override
  public void writeByte(byte c, boolean flushBuffer) throws ESerialPortException {
    checkConnected();
    try {
      outputStream.write((new byte[] { c }));
      // Every write is flushed, whatever flushBuffer says.
      outputStream.flush();
    } catch (IOException e) {
      throw new ESerialPortException("Błąd I/O podczas wysyłania bajtu na port TCP/IP", e);
    }
  }

  private void checkConnected() throws ESerialPortException {
    if (socket == null)
      throw new ESerialPortException("Połączenie TCP/IP nie jest otwarte.");
  }

  @Override
  public byte readByte() throws ESerialPortException {
    byte b[] = new byte[] { 0 };
    lastReadCount = 0;
    checkConnected();
    try {
      // A read that times out raises SocketTimeoutException, which is an IOException, so it
      // surfaces as ESerialPortException. At end of stream the returned byte stays 0 and
      // getBytesReceived reports -1.
      lastReadCount = inputStream.read(b);
    } catch (IOException e) {
      throw new ESerialPortException("Błąd podczas komunikacji TCP/IP", e);
    }
    return b[0];
  }

  @Override
  public int getBytesReceived() {
    return lastReadCount;
  }

  @Override
  public void writeBytes(byte[] b, boolean flushBuffer) throws ESerialPortException {
    checkConnected();
    try {
      outputStream.write(b);
      outputStream.flush();
    } catch (IOException e) {
      throw new ESerialPortException("Błąd podczas komunikacji TCP/IP", e);
    }
  }

  @Override
  public void writeString(String s, boolean flushBuffer) throws ESerialPortException {
    writeBytes(StringUtils.toBytes(s), flushBuffer);
  }

  @Override
  public byte[] readBytes(int timeout) throws ESerialPortException {
    byte b1[], b2[];
    b2 = new byte[timeout];
    lastReadCount = 0;

    checkConnected();
    try {
      lastReadCount = inputStream.read(b2);
    } catch (IOException e) {
      throw new ESerialPortException("Błąd podczas komunikacji TCP/IP", e);
    }
    // A read of -1 at end of stream yields an empty array; getBytesReceived then reports -1.
    b1 = new byte[Math.max(lastReadCount, 0)];
    for (int i = 0; i < lastReadCount; i++)
      b1[i] = b2[i];
    return b1;
  }

  @Override
  public String readString(int timeout) throws ESerialPortException {
    return StringUtils.fromBytes(readBytes(timeout));
  }

  @Override
  public boolean isOpen() {
    return (socket != null);
  }
  
  @Override
	public void setTimeout(int timeout) {
		this.timeout = timeout;
		if (socket != null) {
			try {
				socket.setSoTimeout(this.timeout);
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
	}

  @Override
	public int getTimeout() {
		return this.timeout;
	}
  
  @Override
  public void setRts(boolean rtsState){};
  
  @Override
  public void setDtr(boolean dtrState){};
  
  @Override
  public boolean isCts(){
    return true;
  }
}
