/*
 * Status values with one-byte codes; ElzabLanDevice returns them for the beep setting.
 */
package unnamed;

enum ResultCode5 {

  ERROR(0x32),
  NO(0x30),
  OK(0x31);
  
  private byte code;
  
  ResultCode5(int code) {
    this.code = (byte) code;
  }

  byte getCode() {
    return code;
  }
}
