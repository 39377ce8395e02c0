/*
 * Message kinds, each holding a one-byte code that the constructor narrows from int by a cast.
 */
package unnamed;

enum MessageType3 {

  RequestGraphics(0x36),
  RequestText(0x31),
  SendDeviceStatus(0x33),
  SendGraphicsAdvertising(0x38),
  SendGraphicsData(0x39),
  SendTextAdvertising(0x34),
  SendTextConstants(0x35);
  
  private byte code;

  MessageType3(int code) {
    this.code = (byte) code;
  }

  byte getCode() {
    return code;
  }
}
