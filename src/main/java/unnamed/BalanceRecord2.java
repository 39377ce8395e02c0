/*
 * Serializes one VAT-label balance row of sale, return, cancellation, discount, charge, cash and
 * correction totals for the channel the caller chooses. Serial output is a fixed-width "Df" record
 * encoded by BitSetCodec, FTP output is a semicolon line, and any other channel yields an empty
 * packet. Both forms pass true as the flag.
 */
package unnamed;

public class BalanceRecord2 implements FrameConverter {

    public String vatLabel;
    public double saleGross;
    public double returnGross;
    public double cancellationGross;
    public double discountGross;
    public double chargeGross;
    public double svcCash;
    public double ignoreCash;
    public double totalIn;
    public double totalOut;
    public double negativeBalanceCorrection;
    public double totalGross;
    public double saleNet;

    @Override
    public EcrPacket buildMessage(ChannelType channelType) {
        if (channelType == ChannelType.SERIAL_PORT) {
            // The label is written unpadded, so its length moves every later column; eleven
            // amounts fill 20 right-aligned columns and saleNet fills 10 left-aligned ones, giving
            // 232 characters plus the label length when all values fit.
            String recordText = String.format("%s%s%s%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%-10.0f",
                    "D",
                    "f",
                    vatLabel,
                    saleGross,
                    returnGross,
                    cancellationGross,
                    discountGross,
                    chargeGross,
                    svcCash,
                    ignoreCash,
                    totalIn,
                    totalOut,
                    negativeBalanceCorrection,
                    totalGross,
                    saleNet);
            return new EcrPacket(BitSetCodec.encode(recordText, true));
        } else if (channelType == ChannelType.FTP_MANAGER) {
            // Each of the fourteen fields ends with ";", including the last one, and this form has
            // no "D" prefix.
            String recordTextFTP = String.format("%s;%s;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;",
                    "f",
                    vatLabel,
                    saleGross,
                    returnGross,
                    cancellationGross,
                    discountGross,
                    chargeGross,
                    svcCash,
                    ignoreCash,
                    totalIn,
                    totalOut,
                    negativeBalanceCorrection,
                    totalGross,
                    saleNet);
            return new EcrPacket(recordTextFTP, true);
        }
        return new EcrPacket();
    }
}
