/*
 * Builds a record from given values rather than from a packet, and writes it in serial or FTP
 * form; the constructor rejects values whose serial form has the wrong length.
 */
package unnamed;

public class PortConfigRecord implements FrameConverter {
  private final String recordTag = "D";
  private final String typeCode = "k";

  public final int portNumber;
  public final String label;
  public final String unitCode;
  public final int count;
  public final double valueA;
  public final double valueB;
  public final double valueC;

  private final boolean useFlag = false;
  private final int recordLength = 59;

  public PortConfigRecord(int number, String label, String unit,
      int count, double valueA, double valueB, double valueC) throws FiscalException2 {
    this.portNumber = number;
    this.label = label;
    this.unitCode = unit;
    this.count = count;
    this.valueA = valueA;
    this.valueB = valueB;
    this.valueC = valueC;
    // Widths sum to 53, and 59 leaves six for encode; a label over 18 characters or a count of 10
    // or more widens the record and raises EXCEPTION_0E.
    if(buildMessage(ChannelType.SERIAL_PORT).getText().length()!=recordLength){
      throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
    }
  }

  public EcrPacket buildMessage(ChannelType channelType) {
    if(channelType==ChannelType.SERIAL_PORT){
      // valueA to valueC are rounded to whole numbers by %10.0f.
      String value = String.format("%s%s%1d%18s%1s%1d%10.0f%10.0f%10.0f",
          recordTag,
          typeCode,
          portNumber,
          label,
          unitCode,
          count,
          valueA,
          valueB,
          valueC
          );
      return new EcrPacket(BitSetCodec.encode(value, useFlag));
    }else if(channelType==ChannelType.FTP_MANAGER){
      // The FTP form starts with typeCode and omits recordTag.
      String value = String.format("%s;%d;%s;%s;%d;%.0f;%.0f;%.0f;",
          typeCode,
          portNumber,
          label,
          unitCode,
          count,
          valueA,
          valueB,
          valueC
          );
      return new EcrPacket(value, false);
    }
    return new EcrPacket();
  }
}
