/*
 * Builds the outgoing "1" record holding one label. The serial port gets "D1" plus the text
 * left-padded to at least 11 chars, passed through BitSetCodec.encode. The FTP manager gets
 * "1;text;". Any other channel gets an empty packet.
 */
package unnamed;

/**
 * Outgoing record with code "1".
 */
public class LabelRecord implements FrameConverter {

    /** Label text (11 chars). */
    public String text;

    @Override
    public EcrPacket buildMessage(ChannelType channel) {
        if (channel == ChannelType.SERIAL_PORT) {
            String fields = String.format("%s%s%11s",
                    "D",
                    "1",
                    text);
            return new EcrPacket(BitSetCodec.encode(fields, true));
        }
        if (channel == ChannelType.FTP_MANAGER) {
            String payload = String.format("%s;%s;",
                    "1",
                    text);
            return new EcrPacket(payload, true);
        }
        return new EcrPacket();
    }
}
