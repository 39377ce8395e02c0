/*
 * Builds the outgoing "V" record from two texts and a number. The serial form is "DV" with each
 * text left-padded to at least 18 chars and the number to one digit, passed through
 * BitSetCodec.encode with hasChecksum. The FTP manager form is "V;text1;text2;number;". Other
 * channels get an empty packet.
 */
package unnamed;

/** Outgoing record with code "V". */
public class VersionRecord implements FrameConverter {

    /** Passed to the serial framing and the outgoing packet. */
    private boolean hasChecksum;

    /** Text (max 18). */
    public String text1;
    /** Text (max 18). */
    public String text2;
    /** Number. */
    public int number;

    @Override
    public EcrPacket buildMessage(ChannelType channel) {
        if (channel == ChannelType.SERIAL_PORT) {
            // Widths are minimums: a text longer than 18 chars or a number above 9 is not cut, and
            // it lengthens the frame.
            String fields = String.format("%s%s%18s%18s%1d",
                    "D",
                    "V",
                    text1,
                    text2,
                    number);
            return new EcrPacket(BitSetCodec.encode(fields, hasChecksum));
        }
        if (channel == ChannelType.FTP_MANAGER) {
            String fields = String.format("%s;%s;%s;%d;",
                    "V",
                    text1,
                    text2,
                    number);
            return new EcrPacket(fields, hasChecksum);
        }
        return new EcrPacket();
    }
}
