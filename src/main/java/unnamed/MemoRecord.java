/*
 * Builds the outgoing "M" memo record. The serial port gets "DM" plus the text left-padded to at
 * least 10 chars, passed through BitSetCodec.encode. The FTP manager gets "M;text;". Any other
 * channel gets an empty packet.
 */
package unnamed;

/** Outgoing record with code "M". */
public class MemoRecord implements FrameConverter {

    /** Memo text. */
    public String text;

    @Override
    public EcrPacket buildMessage(ChannelType channel) {
        if (channel == ChannelType.SERIAL_PORT) {
            String fields = String.format("%s%s%10s",
                    "D",
                    "M",
                    text);
            return new EcrPacket(BitSetCodec.encode(fields, true));
        }
        if (channel == ChannelType.FTP_MANAGER) {
            String fields = String.format("%s;%s;",
                    "M",
                    text);
            return new EcrPacket(fields, true);
        }
        return new EcrPacket();
    }
}
