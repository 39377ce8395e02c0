/*
 * Holds a port configuration record and converts it between two wire forms. A SERIAL_PORT packet
 * is read from fixed-width columns starting at index 6; an FTP_MANAGER packet is split on ';' and
 * items 1 to 8 are read, item 0 being the "$#00" prefix that buildMessage writes. buildMessage
 * formats the fields back for either channel, and the serial constructor path rebuilds its own
 * message to check the length.
 */
package unnamed;

public class LegacyPortConfig implements FrameConverter {
  private final String recordTag = "D";
  private final String separatorTag = "$";
  private final String typeTag = "#00";

  public final int portNumber;
  public final int baudCode;
  public final String deviceName;
  public final String address;
  public final int timeout;
  public final String userName;
  public final String password;
  public final double threshold;

  private final boolean useFlag;
  private final int recordLength = 89;

  public LegacyPortConfig(EcrPacket packet) throws FiscalException2 {
    String value = packet.getText();
    try{
      if(packet.getChannel()==ChannelType.SERIAL_PORT){
        portNumber = Integer.parseInt(value.substring(6,7).trim());
        baudCode = Integer.parseInt(value.substring(7,8).trim());
        deviceName = value.substring(8,18).trim();
        address = value.substring(18,38).trim();
        timeout = Integer.parseInt(value.substring(38,42).trim());
        userName = value.substring(42,54).trim();
        password = value.substring(54,74).trim();
        threshold = BitSetCodec.parseDouble(value.substring(74,84).trim(), 0.0);
        useFlag = packet.isTerminated();

        // The serial format widths sum to 83, so 89 leaves six characters for encode; a value
        // wider than its %N field lengthens the record and raises EXCEPTION_13.
        if(buildMessage(ChannelType.SERIAL_PORT).getText().length()!=recordLength){
          throw new FiscalException2(ErrorCode2.EXCEPTION_13);
        }
      }else if(packet.getChannel()==ChannelType.FTP_MANAGER){
        String[] items = value.split(";");
        portNumber = Integer.parseInt(items[1].trim());
        baudCode = Integer.parseInt(items[2].trim());
        deviceName = items[3].trim();
        address = items[4].trim();
        timeout = Integer.parseInt(items[5].trim());
        userName = items[6].trim();
        password = items[7].trim();
        threshold = BitSetCodec.parseDouble(items[8].trim(), 0.0);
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
      String value = String.format("%s%s%s%1d%1d%10s%20s%4d%12s%20s%10.0f",
          recordTag,
          separatorTag,
          typeTag,
          portNumber,
          baudCode,
          deviceName,
          address,
          timeout,
          userName,
          password,
          threshold
          );
      return new EcrPacket(BitSetCodec.encode(value, useFlag));
    }else if(channelType==ChannelType.FTP_MANAGER){
      // The FTP form has no recordTag and no fixed widths, so the constructor does no length check
      // for it.
      String value = String.format("%s%s;%d;%d;%s;%s;%d;%s;%s;%.0f;",
          separatorTag,
          typeTag,
          portNumber,
          baudCode,
          deviceName,
          address,
          timeout,
          userName,
          password,
          threshold);
      return new EcrPacket(value, useFlag);
    }
    // Any other channel gets an empty EcrPacket.
    return new EcrPacket();
  }
}
