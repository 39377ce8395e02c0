/*
 * Turns one account's tax number, online data and four amounts into an EcrPacket whose form
 * depends on the channel. SERIAL_PORT gets a fixed-width text that BitSetCodec encodes,
 * FTP_MANAGER gets a semicolon-separated line, and any other channel gets an empty packet.
 */
package unnamed;

public class AccountRecord2 implements FrameConverter {

    public String customerTaxNumber;
    public String customerOnlineData;
    public double balanceAtStartOfDay;
    public double balanceAtEndOfDay;
    public double turnover;
    public double turnoverRateLimit;
    private boolean last;

    @Override
    public EcrPacket buildMessage(ChannelType channelType) {
        if (channelType == ChannelType.SERIAL_PORT) {
            // The record is "D", the letter "d", two right-aligned 18-character strings and four
            // 20-character amounts rounded to whole numbers, which makes 118 characters when every
            // value fits; for example, 1234.5 becomes "1235" after 16 spaces.
            String recordText = String.format("%s%s%18s%18s%20.0f%20.0f%20.0f%20.0f",
                    "D",
                    "d",
                    customerTaxNumber,
                    customerOnlineData,
                    balanceAtStartOfDay,
                    balanceAtEndOfDay,
                    turnover,
                    turnoverRateLimit);
            return new EcrPacket(BitSetCodec.encode(recordText, last));
        } else if (channelType == ChannelType.FTP_MANAGER) {
            String recordTextFTP = String.format("%s;%s;%s;%.0f;%.0f;%.0f;%.0f;",
                    "d",
                    customerTaxNumber,
                    customerOnlineData,
                    balanceAtStartOfDay,
                    balanceAtEndOfDay,
                    turnover,
                    turnoverRateLimit);
            return new EcrPacket(recordTextFTP, last);
        }
        return new EcrPacket();
    }
}
