/*
 * Serializes per-group totals as a "g" record: a group index, the group name and twelve amounts
 * from sale gross to sale net. SERIAL_PORT gets a fixed-width text encoded by BitSetCodec,
 * FTP_MANAGER gets a semicolon-separated line, and other channels get an empty packet. last is
 * passed as the flag in both forms.
 */
package unnamed;

public class GroupRecord implements FrameConverter {

    public int groupIndex;
    public String groupName;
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
    private boolean last;

    @Override
    public EcrPacket buildMessage(ChannelType channelType) {
        if (channelType == ChannelType.SERIAL_PORT) {
            // The name is unpadded, so its length shifts every amount; eleven amounts fill 20
            // right-aligned columns and saleNet fills 10 left-aligned ones, giving 233 characters
            // plus the name length for a one-digit index. %1d is only a minimum, so index 12 adds
            // one character.
            String recordText = String.format("%s%s%1d%s%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%-10.0f",
                    "D",
                    "g",
                    groupIndex,
                    groupName,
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
            return new EcrPacket(BitSetCodec.encode(recordText, last));
        } else if (channelType == ChannelType.FTP_MANAGER) {
            String recordTextFTP = String.format("%s;%d;%s;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;",
                    "g",
                    groupIndex,
                    groupName,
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
            return new EcrPacket(recordTextFTP, last);
        }
        return new EcrPacket();
    }
}
