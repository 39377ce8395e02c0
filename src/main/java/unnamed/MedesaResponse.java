package unnamed;

/**
 * Frame received from the scale in answer to a sent packet. A frame has the layout that
 * MedesaProtocol.buildPacket writes: byte 0, the channel number, the two escape bytes, the
 * escaped body and the end byte 125. The body holds the terminal number, the sequence byte, the
 * command code, the device, the data and a checksum that makes the byte sum a multiple of 256.
 * The scale acknowledges a command by answering with its response code.
 */
class MedesaResponse extends MedesaPacket {

  /** The frame is valid and carries the response code of the command that was sent. */
  boolean ack = false;

  /** A frame came back but it is no acknowledgement, so the packet goes again as a repeat. */
  boolean retry = false;

  MedesaResponse (MedesaPacket packet) {
    super(packet.data, packet.command);
    this.error = packet.error;
    if (this.error == null) {
      parse();
    }
  }

  private void parse () {
    int start = 2 + MedesaProtocol.escapeBytes.length;
    int end = start;
    while (end < data.length && StringUtils.toUnsigned(data[end]) != 125) {
      end++;
    }
    // No end byte: nothing usable was received.
    if (end >= data.length || end == start) {
      return;
    }
    byte[] escaped = new byte[end - start];
    System.arraycopy(data, start, escaped, 0, escaped.length);
    int[] body = MedesaProtocol.unescape(escaped);

    int sum = 0;
    for (int b : body) {
      sum += b;
    }
    ack = body.length >= 5
        && sum % 256 == 0
        && command != null
        && body[2] == command.response;
    retry = !ack;
  }

  boolean isAck () {
    return ack;
  }
}
