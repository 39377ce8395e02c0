/*
 * Presents the accepted connection of a single-client TCP server as a serial port. open binds a
 * ServerSocket to the given port number and starts a background thread that accepts one client and
 * publishes its socket and streams; isOpen turns true only after that. A socket error while
 * reading or writing closes the client and starts a new accept, so the port waits for the next
 * client instead of failing for good. close signals the accept thread to stop and closes both
 * sockets.
 */
package pl.com.galnolix.serialport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import unnamed.StringUtils;

class TSerialPortTCPIPServer extends ASerialPort implements ISerialPort {
  /**
   * Owns one accept thread. The thread keeps running only while connectionThread still points to
   * its Runnable, so both stop and replacement end it at the next retry.
   */
  private class TSocketConnectThread {

    class RunThread implements Runnable {
      /**
       * Set once accept returns, and until then isWaiting treats the thread as pending.
       */
      volatile Socket newSocket = null;

      public void run() {
        // Each accept is bounded by the server socket timeout. On timeout the accept is retried
        // until a client connects, the server socket closes or this thread is stopped.
        while (connectionThread == this) {
          ServerSocket server = serverSocket;
          if (server == null || server.isClosed())
            return;
          try {
            newSocket = server.accept();
            newSocket.setSoTimeout(timeout);
            // The streams are published before connected becomes true, so a caller that sees
            // isOpen return true can use them.
            clientSocket = newSocket;
            outputStream = clientSocket.getOutputStream();
            inputStream = clientSocket.getInputStream();
            connected = true;
            return;
          } catch (SocketTimeoutException stoe) {
            // no client connected within the server socket timeout
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }

    volatile RunThread connectionThread = null;

    /**
     * Only clears the reference. A blocked accept still runs until the server socket timeout or
     * close ends it.
     */
    void stop() {
      connectionThread = null;
    }

    TSocketConnectThread() {
      connectionThread = new RunThread();
      Thread t = new Thread(connectionThread, "Oczekiwanie na połączenia TCP/IP");
      t.start();
    }

    /**
     * True while the thread exists and has not yet accepted a client, and false after stop.
     */
    boolean isWaiting() {
      if (connectionThread != null)
        return (connectionThread.newSocket == null);
      return false;
    }
  }

  TSocketConnectThread connectThread = null;

  ServerSocket serverSocket = null;

  /**
   * The client socket, its streams and connected are volatile because the accept thread writes
   * them and caller threads read them.
   */
  volatile Socket clientSocket = null;

  volatile OutputStream outputStream = null;

  volatile InputStream inputStream = null;

  private int lastReadCount = 0;

  volatile boolean connected = false;

  String address = null;

  /**
   * Milliseconds. This value sets the server socket accept timeout at open and the client socket
   * read timeout.
   */
  int timeout = 1000;;

  @Override
  public void open(String config, ESpeed speed, EDataBits dataBits, EStopBits stopBits, EParity parity) throws ESerialPortException {
    int port;
    try {
      // config is only a port number, such as "4001", and the line settings are ignored.
      port = Integer.parseInt(config);
      serverSocket = new ServerSocket(port);
      serverSocket.setSoTimeout(timeout);
    } catch (NumberFormatException nfe) {
      throw new ESerialPortException("Nieprawidłowy adres (powinno być: \"port\"): " + config);
    } catch (IOException e) {
      throw new ESerialPortException("Błąd utworzenia serwera na porcie: \"port\"): " + config);
    }
    connectThread = new TSocketConnectThread();
  }

  @Override
  public void close() {
    // connected is cleared first, so isOpen reports false before the sockets are closed.
    connected = false;
    if (connectThread != null) {
      connectThread.stop();
      connectThread = null;
    }
    if (clientSocket != null) {
      try {
        clientSocket.close();
      } catch (Throwable t) {

      }
      clientSocket = null; 
      outputStream = null;
      inputStream = null;
    }
    if (serverSocket != null) {
      try {
        // Closing the server socket also makes the accept loop see a closed server and return.
        serverSocket.close();
      } catch (Throwable t) {

      }
      serverSocket = null;
    }
  }

  @Override
  public void writeByte(byte c, boolean flushBuffer) throws ESerialPortException {
    // The output stream is null until a client connects, so writing earlier throws
    // ESerialPortException. flushBuffer is ignored.
    OutputStream out = outputStream;
    if (out == null)
      throw new ESerialPortException("Brak połączenia TCP/IP");
    try {
      out.write((new byte[] { c }));
    } catch (SocketException se) {
      resetConnection();
      throw new ESerialPortException("Błąd podczas komunikacji TCP/IP", se);
    } catch (IOException e) {
      throw new ESerialPortException("Błąd I/O podczas wysyłania bajtu na port TCP/IP", e);
    }
  }

  @Override
  public byte readByte() throws ESerialPortException {
    byte b[] = new byte[] { 0 };
    lastReadCount = 0;
    try {
      lastReadCount = inputStream.read(b);
      // -1 means the client closed the connection. Turning it into a SocketException routes it
      // through resetConnection like other socket errors.
      if (lastReadCount == -1)
        throw new SocketException("Błąd, odczyt z zamkniętego socketu");
    } catch (SocketException se) {
      resetConnection();
      throw new ESerialPortException("Błąd podczas komunikacji TCP/IP", se);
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
    OutputStream out = outputStream;
    if (out == null)
      throw new ESerialPortException("Brak połączenia TCP/IP");
    try {
      out.write(b);
    } catch (SocketException se) {
      resetConnection();
      throw new ESerialPortException("Błąd podczas komunikacji TCP/IP", se);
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

    try {
      lastReadCount = inputStream.read(b2);
      if (lastReadCount == -1)
        throw new SocketException("Błąd, odczyt z zamkniętego socketu");
    } catch (SocketException se) {
      resetConnection();
      throw new ESerialPortException("Błąd podczas komunikacji TCP/IP", se);
    } catch (IOException e) {
      throw new ESerialPortException("Błąd podczas komunikacji TCP/IP", e);
    }
    // lastReadCount is never -1 here, so the copy holds exactly the bytes that were read.
    b1 = new byte[lastReadCount];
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
    // False from open until a client connects, and false again after any reset or close.
    return connected;
  }
  
  @Override
	public void setTimeout(int timeout) {
		this.timeout = timeout;
		if (clientSocket != null) {
			try {
				clientSocket.setSoTimeout(this.timeout);
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
	}

  @Override
	public int getTimeout() {
		// While connected, this reports the client socket's actual timeout rather than the stored
		// value.
		if (clientSocket == null) {
			return this.timeout;
		}
		try {
			return clientSocket.getSoTimeout();
		} catch (SocketException e) {
			return this.timeout;
		}
	}

  @Override
  public void setRts(boolean rtsState){};
  @Override
  public void setDtr(boolean dtrState){};
  @Override
  public boolean isCts(){
    return true;
  }
  
  /**
   * Marks the port disconnected and starts a new accept, unless a pending accept thread already
   * exists. The old client socket is closed here.
   */
  private void resetConnection() {
    connected = false;
    if (clientSocket != null) {
      try {
        clientSocket.close();
      } catch (IOException e) {

      }
    }
    // A thread still waiting for a client is reused, so repeated errors do not start several
    // accept threads.
    if (connectThread != null && connectThread.isWaiting())
      return;
    // Zakonczenie watku oczekiwania na połączenie zwykłe
    if (connectThread != null) {
      connectThread.stop();
      connectThread = null;
    }
    connectThread = new TSocketConnectThread();
  }
}
