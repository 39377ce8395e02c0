/*
 * Formats one customer's data and sale totals as a frame for the cash register, choosing the
 * layout by channel. buildMessage builds a fixed-width line for the serial port and a
 * semicolon-separated line for the FTP manager. Both layouts carry the last-packet flag into the
 * EcrPacket, and any other channel gets an empty packet.
 */
package unnamed;

/**
 * Record built from values rather than parsed: customer data and its sale totals, sent with the
 * "k#00" header. Amounts are sent with no decimals.
 */
public class FullRecord2 implements FrameConverter {
  /**
   * The record tag leads only the serial frame; the FTP frame starts at the type code.
   */
  private final String recordTag = "D";
  private final String typeCode = "k";
  private final String extTag = "#00";

  public final int customerNumber;
  public final double customerSvcValue;
  public final double itemBalance;
  public final String customerName;
  public final String customerAddress;
  public final String customerPostalCode;
  public final String customerCity;
  public final String customerBuyerDNumber;
  public final double saleGross;
  public final double returnGross;
  public final double cancellationGross;
  public final double discountGross;
  public final double chargeGross;
  public final double svcCash;
  public final double ignoreCash;
  public final double totalIn;
  public final double totalOut;
  public final double negativeBalanceCorrection;

  /** Passed on to the outgoing packet: true for the last packet of the transmission. */
  private final boolean last;

  public FullRecord2(int customerNumber, double customerSvcValue, double itemBalance, String customerName,
      String customerAddress, String customerPostalCode, String customerCity, String customerBuyerDNumber,
      double saleGross, double returnGross, double cancellationGross, double discountGross, double chargeGross,
      double svcCash, double ignoreCash, double totalIn, double totalOut, double negativeBalanceCorrection,
      boolean last) {
    this.customerNumber = customerNumber;
    this.customerSvcValue = customerSvcValue;
    this.itemBalance = itemBalance;
    this.customerName = customerName;
    this.customerAddress = customerAddress;
    this.customerPostalCode = customerPostalCode;
    this.customerCity = customerCity;
    this.customerBuyerDNumber = customerBuyerDNumber;
    this.saleGross = saleGross;
    this.returnGross = returnGross;
    this.cancellationGross = cancellationGross;
    this.discountGross = discountGross;
    this.chargeGross = chargeGross;
    this.svcCash = svcCash;
    this.ignoreCash = ignoreCash;
    this.totalIn = totalIn;
    this.totalOut = totalOut;
    this.negativeBalanceCorrection = negativeBalanceCorrection;
    this.last = last;
  }

  @Override
  public EcrPacket buildMessage(ChannelType channelType) {
    if(channelType==ChannelType.SERIAL_PORT){
      // Each field is right-aligned to a fixed width, so customerNumber 42 becomes four spaces
      // then 42 in six characters, and an amount of 1234.56 becomes 1235 padded to ten. A longer
      // value is not cut and shifts every later field, and a null string prints as null.
      String value = String.format("%s%s%s%6d%10.0f%10.0f%40s%40s%6s%30s%13s"
          + "%10.0f%10.0f%10.0f%10.0f%10.0f%10.0f%10.0f%10.0f%10.0f%10.0f",
          recordTag, typeCode, extTag,
          customerNumber, customerSvcValue, itemBalance,
          customerName, customerAddress, customerPostalCode, customerCity, customerBuyerDNumber,
          saleGross, returnGross, cancellationGross, discountGross, chargeGross,
          svcCash, ignoreCash, totalIn, totalOut, negativeBalanceCorrection);
      // The serial text goes through BitSetCodec.encode together with the last flag, while the FTP
      // branch hands both straight to the EcrPacket.
      return new EcrPacket(BitSetCodec.encode(value, last));
    }else if(channelType==ChannelType.FTP_MANAGER){
      // Values are unpadded, each followed by a semicolon including the last, and amounts still
      // round half up to whole numbers, so 99.5 gives 100.
      String value = String.format("%s%s;%d;%.0f;%.0f;%s;%s;%s;%s;%s;"
          + "%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;",
          typeCode, extTag,
          customerNumber, customerSvcValue, itemBalance,
          customerName, customerAddress, customerPostalCode, customerCity, customerBuyerDNumber,
          saleGross, returnGross, cancellationGross, discountGross, chargeGross,
          svcCash, ignoreCash, totalIn, totalOut, negativeBalanceCorrection);
      return new EcrPacket(value, last);
    }
    // A null channel type also ends here, with a packet built from no arguments.
    return new EcrPacket();
  }
}
