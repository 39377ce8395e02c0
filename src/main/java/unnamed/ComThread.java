package unnamed;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;

/**
 * Input thread of one barcode reader port: opens the port, reads codes and puts them in the
 * reader's queue. The reader sets paused and errorState; the thread answers them by sending the
 * configured pause, unpause and beep sequences to the scanner.
 */
class ComThread extends Thread {

  final StandardBarcodeReader owner;
  private final ReaderConfig config;
  private final ISerialPort port;
  volatile boolean paused = false;                  /** Czy czytnik wstrzymany               */
  volatile boolean errorState = false;              /** Czy zgłoszono błąd (sygnał dźwiękowy) */
  private volatile boolean terminated = false;
  private boolean pauseSent = false;

  /**
   * Opens the port and starts reading; a port that cannot be opened throws before the thread
   * starts.
   */
  ComThread(StandardBarcodeReader owner, ReaderConfig config, String name) throws ESerialPortException {
    super(name);
    this.owner = owner;
    this.config = config;
    this.port = config.getSerialPort();
    port.openFromConfig(config.getPortName());
    // isEnabled carries the BarcodeReaderUseRts setting.
    if (config.isEnabled()) {
      port.setRts(true);
    }
    start();
  }

  /**
   * Stops the thread after its current read; the port is closed when run ends.
   */
  void terminate() {
    terminated = true;
  }

  @Override
  public void run() {
    // The configured timeout (BarcodeReaderTimeoutMs) ends a code that arrives without CR or LF.
    int timeout = config.getTimeout() > 0 ? config.getTimeout() : 200;
    StringBuilder code = new StringBuilder();
    while (!terminated) {
      try {
        sendSequences();
        byte[] data = port.readBytes(timeout);
        if (data == null || data.length == 0) {
          flush(code);
          continue;
        }
        for (int i = 0; i < data.length; i++) {
          char c = (char) (data[i] & 0xFF);
          if (c == '\r' || c == '\n') {
            flush(code);
          } else {
            code.append(c);
          }
        }
      } catch (ESerialPortException e) {
        owner.log("#### PORT ERROR " + getName() + ": " + e.getMessage());
        try {
          Thread.sleep(timeout);
        } catch (InterruptedException ie) {
          break;
        }
      }
    }
    port.close();
  }

  /**
   * Codes are queued while paused as well; the reader itself holds back notification.
   */
  private void flush(StringBuilder code) {
    if (code.length() > 0) {
      owner.enqueue(code.toString());
      code.setLength(0);
    }
  }

  /**
   * Sends the scanner the pause (getInitBytes) or unpause (getEnableBytes) sequence when paused
   * changes, and the beep sequence (getDisableBytes) once per error reported by the reader.
   */
  private void sendSequences() throws ESerialPortException {
    boolean pause = paused;
    if (pause != pauseSent) {
      write(pause ? config.getInitBytes() : config.getEnableBytes());
      pauseSent = pause;
    }
    if (errorState) {
      errorState = false;
      write(config.getDisableBytes());
    }
  }

  private void write(byte[] sequence) throws ESerialPortException {
    if (sequence != null && sequence.length > 0) {
      port.writeBytes(sequence, true);
    }
  }
}
