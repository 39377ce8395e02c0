/*
 * Holds a frame or reply as raw bytes with its command and an optional error; the no-argument form
 * is an empty placeholder already carrying an error.
 */
package unnamed;

class MedesaPacket {

  protected byte[] data = null;
  protected Exception error = null;
  protected MedesaCommand command = null;

  MedesaPacket () {
    this.data = new byte[0];
    this.error = new Exception(ScaleMessages.getInstance().getString("TMedBus.Pakiet_nie_zostal_zaincjalizowany"));
    this.command = MedesaCommand.Else;
  }
  
  /**
   * No error is set, so hasError is false.
   */
  protected MedesaPacket (byte[] data, MedesaCommand command) {
    this.data = data;
    this.command = command;
  }

  Exception getError () {
    return this.error;
  }

  MedesaCommand getCommand () {
    return this.command;
  }

  boolean hasError () {
    return error != null;
  }
}
