/*
 * Holds a short record of port number, label and amount, converting it between serial and FTP
 * forms. The serial constructor path cuts fixed columns from index 6 and rebuilds the message to
 * check its length; the FTP path splits on ';' and reads items 1 to 3 after the "$#00" prefix.
 */
package unnamed;

public class ShortPortConfig implements FrameConverter {
  private final String recordTag = "D";
  private final String separatorTag = "$";
  private final String typeTag = "#00";

  public final int portNumber;
  public final String label;
  public final double amount;

  private final boolean useFlag;
  /**
   * The format widths add up to 34 characters: 1+1+3+1+18+10; the frame adds 6 (STX, end mark,
   * checksum).
   */
  private final int recordLength = 40;

  public ShortPortConfig(EcrPacket packet) throws FiscalException2 {
    String value = packet.getText();
    try{
      if(packet.getChannel()==ChannelType.SERIAL_PORT){
        portNumber = Integer.parseInt(value.substring(6,7).trim());
        label = value.substring(7,25).trim();
        // Amount is rounded to a whole number when written back, e.g. 99.5 becomes "       100".
        amount = BitSetCodec.parseDouble(value.substring(25,35).trim(), 0.0);
        useFlag = packet.isTerminated();

        // Any mismatch with 40 raises EXCEPTION_13, which the next catch passes through unchanged
        // rather than turning into EXCEPTION_0E.
        if(buildMessage(ChannelType.SERIAL_PORT).getText().length()!=recordLength){
          throw new FiscalException2(ErrorCode2.EXCEPTION_13);
        }
      }else if(packet.getChannel()==ChannelType.FTP_MANAGER){
        String[] items = value.split(";");
        portNumber = Integer.parseInt(items[1].trim());
        label = items[2].trim();
        amount = BitSetCodec.parseDouble(items[3].trim(), 0.0);
        useFlag = packet.isTerminated();
      }else{
        throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
      }
    }catch(FiscalException2 e){
      throw e;
    }catch(Exception e){
      throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
    }
  }

  public EcrPacket buildMessage(ChannelType channelType) {
    if(channelType==ChannelType.SERIAL_PORT){
      String value = String.format("%s%s%s%1d%18s%10.0f",
          recordTag,
          separatorTag,
          typeTag,
          portNumber,
          label,
          amount
          );
      return new EcrPacket(BitSetCodec.encode(value, useFlag));
    }else if(channelType==ChannelType.FTP_MANAGER){
      // The FTP form omits recordTag and has no fixed widths.
      String value = String.format("%s%s;%d;%s;%.0f;",
          separatorTag,
          typeTag,
          portNumber,
          label,
          amount
          );
      return new EcrPacket(value, useFlag);
    }
    // Any other channel gets an empty EcrPacket.
    return new EcrPacket();
  }
}
