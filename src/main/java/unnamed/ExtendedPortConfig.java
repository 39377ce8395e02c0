/*
 * Holds a port configuration record with four extra text fields and converts it between two wire
 * forms. For a SERIAL_PORT packet the constructor cuts fixed-width columns from the text; for
 * FTP_MANAGER it splits on ';' and reads items 1 to 12, item 0 being the "$#01" prefix that
 * buildMessage writes. buildMessage formats the fields back for either channel, and the serial
 * constructor path rebuilds its own message to check the length.
 */
package unnamed;

public class ExtendedPortConfig implements FrameConverter {
  private final String recordTag = "D";
  private final String separatorTag = "$";
  private final String typeTag = "#01";

  public final int portNumber;
  public final int baudCode;
  public final String deviceName;
  public final String address;
  public final int timeout;
  public final String userName;
  public final String password;
  public final double threshold;

  public final String extraA;
  public final String extraB;
  public final String extraC;
  public final String extraD;

  private final boolean useFlag;
  private final int recordLength = 182;

  public ExtendedPortConfig(EcrPacket packet) throws FiscalException2 {
    String value = packet.getText();
    try{
      if(packet.getChannel()==ChannelType.SERIAL_PORT){
        // Offsets run one past the format positions: the format puts portNumber after five tag
        // characters, but it is read at index 6.
        portNumber = Integer.parseInt(value.substring(6,7).trim());
        baudCode = Integer.parseInt(value.substring(7,8).trim());
        deviceName = value.substring(8,18).trim();
        address = value.substring(18,38).trim();
        timeout = Integer.parseInt(value.substring(38, 42).trim());
        userName = value.substring(42,54).trim();
        password = value.substring(54,74).trim();
        threshold = BitSetCodec.parseDouble(value.substring(74,84).trim(), 0.0);
        extraA = value.substring(84,96).trim();
        extraB = value.substring(96,107).trim();
        extraC = value.substring(107,117).trim();
        extraD = value.substring(117,177).trim();
        useFlag = packet.isTerminated();

        // Format widths sum to 176, so 182 leaves six characters for encode; since %Ns pads but
        // never truncates, a value wider than its field lengthens the record and raises
        // EXCEPTION_13.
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
        extraA = items[9].trim();
        extraB = items[10].trim();
        extraC = items[11].trim();
        extraD = items[12].trim();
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
      // %10.0f rounds threshold to a whole number, e.g. 12.6 becomes "        13".
      String value = String.format("%s%s%s%1d%1d%10s%20s%4d%12s%20s%10.0f%12s%11s%10s%60s",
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
      threshold,
      extraA,
      extraB,
      extraC,
      extraD
      );
      return new EcrPacket(BitSetCodec.encode(value, useFlag));
    }else if(channelType==ChannelType.FTP_MANAGER){
      String value = String.format("%s%s;%d;%d;%s;%s;%d;%s;%s;%.0f;%s;%s;%s;%s;",
      separatorTag,
      typeTag,
      portNumber,
      baudCode,
      deviceName,
      address,
      timeout,
      userName,
      password,
      threshold,
      extraA,
      extraB,
      extraC,
      extraD
      );
      return new EcrPacket(value, useFlag);
    }
    return new EcrPacket();
  }
}
