/*
 * Serializes limit values as an "l" record: type, price limit, VAT and item balance limits, a
 * counter message and the current VAT balance. SERIAL_PORT gets a fixed-width text encoded by
 * BitSetCodec and FTP_MANAGER gets a semicolon-separated line; withSign is the flag passed with
 * either form.
 */
package unnamed;

public class LimitRecord implements FrameConverter {

    public String type;
    public double limitPrice;
    public double limitVatBalance;
    public double limitItemBalance;
    public String counterMessage;
    public double actualVatBalance;
    private boolean withSign;

    @Override
    public EcrPacket buildMessage(ChannelType channelType) {
        if (channelType == ChannelType.SERIAL_PORT) {
            // After "Dl" the widths are 2, 10, 10, 10, 1 and 10, with amounts rounded to whole
            // numbers, so the record is 45 characters when type fits in 2 and counterMessage in 1.
            String recordText = String.format("%s%s%2s%10.0f%10.0f%10.0f%1s%10.0f",
                    "D",
                    "l",
                    type,
                    limitPrice,
                    limitVatBalance,
                    limitItemBalance,
                    counterMessage,
                    actualVatBalance);
            return new EcrPacket(BitSetCodec.encode(recordText, withSign));
        } else if (channelType == ChannelType.FTP_MANAGER) {
            String recordTextFTP = String.format("%s;%s;%.0f;%.0f;%.0f;%s;%.0f;",
                    "l",
                    type,
                    limitPrice,
                    limitVatBalance,
                    limitItemBalance,
                    counterMessage,
                    actualVatBalance);
            return new EcrPacket(recordTextFTP, withSign);
        }
        return new EcrPacket();
    }
}
