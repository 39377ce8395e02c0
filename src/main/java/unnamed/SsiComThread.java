package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;

/**
 * Input thread of one SSI barcode reader port. The scanner sends its codes as SSI packets
 * (length, opcode, source, status, data, two-byte checksum); each decode packet is answered with
 * an ACK, a packet with a bad checksum with a NAK asking for a resend. The reader's paused and
 * errorState flags are answered with the configured pause, unpause and beep sequences.
 */
class SsiComThread extends Thread {

  private static final int OP_CMD_ACK = 0xD0;
  private static final int OP_CMD_NAK = 0xD1;
  private static final int OP_DECODE_DATA = 0xF3;
  private static final int SOURCE_HOST = 0x04;
  private static final int STATUS_CONTINUATION = 0x02;
  private static final int NAK_RESEND = 0x01;

  final SsiBarcodeReader owner;
  private final ReaderConfig config;
  private final ISerialPort port;
  private volatile boolean terminated = false;
  private boolean pauseSent = false;
  /** Bytes of the packet being received. */
  private final ByteArrayOutputStream packet = new ByteArrayOutputStream();
  /** Decode data of a code split over several packets. */
  private final StringBuilder code = new StringBuilder();

  /**
   * Opens the port and starts reading; a port that cannot be opened throws before the thread
   * starts.
   */
  SsiComThread(SsiBarcodeReader owner, ReaderConfig config, String name) throws ESerialPortException {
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
    // A packet that stops arriving for the configured timeout is dropped.
    int timeout = config.getTimeout() > 0 ? config.getTimeout() : 200;
    while (!terminated) {
      try {
        sendSequences();
        byte[] data = port.readBytes(timeout);
        if (data == null || data.length == 0) {
          packet.reset();
          continue;
        }
        for (int i = 0; i < data.length; i++) {
          receive(data[i] & 0xFF);
        }
      } catch (ESerialPortException e) {
        owner.logger.log(Level.WARNING, "#### PORT ERROR " + getName() + ": " + e.getMessage());
        packet.reset();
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
   * Adds one byte to the packet; the first byte gives the packet length without the checksum.
   */
  private void receive(int b) throws ESerialPortException {
    if (packet.size() == 0 && b < 4) {
      // no SSI packet is shorter than its four header bytes
      return;
    }
    packet.write(b);
    byte[] p = packet.toByteArray();
    int length = p[0] & 0xFF;
    if (p.length < length + 2) {
      return;
    }
    packet.reset();
    int expected = ((p[length] & 0xFF) << 8) | (p[length + 1] & 0xFF);
    if (checksum(p, length) != expected) {
      send(OP_CMD_NAK, new byte[]{NAK_RESEND});
      return;
    }
    int opcode = p[1] & 0xFF;
    if (opcode != OP_DECODE_DATA) {
      // ACKs and replies of the scanner to the sequences sent to it
      return;
    }
    send(OP_CMD_ACK, new byte[0]);
    // The first data byte is the barcode type, the rest is the code.
    for (int i = 5; i < length; i++) {
      code.append((char) (p[i] & 0xFF));
    }
    if ((p[3] & STATUS_CONTINUATION) == 0) {
      // Codes are queued while paused as well; the reader itself holds back notification.
      if (code.length() > 0) {
        owner.enqueue(code.toString());
      }
      code.setLength(0);
    }
  }

  /**
   * Two's complement of the sum of the first length bytes, as two bytes.
   */
  private static int checksum(byte[] p, int length) {
    int sum = 0;
    for (int i = 0; i < length; i++) {
      sum += p[i] & 0xFF;
    }
    return (-sum) & 0xFFFF;
  }

  private void send(int opcode, byte[] data) throws ESerialPortException {
    int length = 4 + data.length;
    byte[] p = new byte[length + 2];
    p[0] = (byte) length;
    p[1] = (byte) opcode;
    p[2] = (byte) SOURCE_HOST;
    p[3] = 0;
    System.arraycopy(data, 0, p, 4, data.length);
    int sum = checksum(p, length);
    p[length] = (byte) (sum >> 8);
    p[length + 1] = (byte) sum;
    port.writeBytes(p, true);
  }

  /**
   * Sends the scanner the pause (getInitBytes) or unpause (getEnableBytes) sequence when the
   * reader's paused flag changes, and the beep sequence (getDisableBytes) when the reader reports
   * an error.
   */
  private void sendSequences() throws ESerialPortException {
    boolean pause = owner.paused;
    if (pause != pauseSent) {
      write(pause ? config.getInitBytes() : config.getEnableBytes());
      pauseSent = pause;
    }
    if (owner.errorState) {
      owner.errorState = false;
      write(config.getDisableBytes());
    }
  }

  private void write(byte[] sequence) throws ESerialPortException {
    if (sequence != null && sequence.length > 0) {
      port.writeBytes(sequence, true);
    }
  }
}
