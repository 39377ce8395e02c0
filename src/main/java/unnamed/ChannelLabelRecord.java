/*
 * Converts a record of six labels, each a text with a flag set, between an EcrPacket and the
 * public fields, for two channel layouts. The constructor reads the packet text by fixed columns
 * on SERIAL_PORT or by semicolon-separated fields on FTP_MANAGER. After a serial parse it calls
 * buildMessage and requires the rebuilt text to have expectedLength characters. buildMessage
 * writes the same six pairs back in the requested layout. Any parse failure that is not already a
 * FiscalException2 is reported as EXCEPTION_0E.
 */
package unnamed;

import java.util.BitSet;

/**
 * Parser for channel D record that sets the label names.
 */
public class ChannelLabelRecord implements FrameConverter {

    /**
     * Written at the front of each serial message; the FTP form writes only subTag and versionTag.
     */
    private final String recordTag = "D";
    private final String subTag    = "B";
    private final String versionTag= "#00";

    /**
     * Texts are stored trimmed; each flag set is decoded by BitSetCodec from a two-character field
     * in the serial form.
     */
    public final String firstText;
    public final BitSet firstFlags;
    public final String secondText;
    public final BitSet secondFlags;
    public final String thirdText;
    public final BitSet thirdFlags;
    public final String fourthText;
    public final BitSet fourthFlags;
    public final String fifthText;
    public final BitSet fifthFlags;
    public final String sixthText;
    public final BitSet sixthFlags;

    /**
     * Passed as the boolean argument whenever a packet is built; here it is fixed at true rather
     * than taken from the incoming packet.
     */
    private final boolean enabled = true;
    /**
     * Length the serial packet text rebuilt from the parsed fields must have; any other length
     * raises EXCEPTION_13.
     */
    private final int expectedLength = 311;

    /**
     * Creates a ChannelLabelRecord instance from a framed packet.
     *
     * @param packet the packet to decode
     * @throws FiscalException2 if the packet cannot be parsed
     */
    public ChannelLabelRecord(EcrPacket packet) throws FiscalException2 {
        String data = packet.getText();
        try {
            if (packet.getChannel() == ChannelType.SERIAL_PORT) {
                // The six slots repeat every 50 characters from index 6: 48 characters of text,
                // then 2 of flags. Slot n's text spans 6+50(n-1) to 54+50(n-1); for example, the
                // third text spans 106 to 154 and its flags 154 to 156.
                firstText = data.substring(6, 54).trim();
                firstFlags = BitSetCodec.decode(data.substring(54, 56).trim());
                secondText = data.substring(56, 104).trim();
                secondFlags = BitSetCodec.decode(data.substring(104, 106).trim());
                thirdText = data.substring(106, 154).trim();
                thirdFlags = BitSetCodec.decode(data.substring(154, 156).trim());
                fourthText = data.substring(156, 204).trim();
                fourthFlags = BitSetCodec.decode(data.substring(204, 206).trim());
                fifthText = data.substring(206, 254).trim();
                fifthFlags = BitSetCodec.decode(data.substring(254, 256).trim());
                sixthText = data.substring(256, 304).trim();
                sixthFlags = BitSetCodec.decode(data.substring(304, 306).trim());
                // Round-trip check: %-48s pads each text and %2s pads each flag code, so the
                // payload is at least 5 + 6 × 50 = 305 characters. A text over 48 characters or a
                // flag code over 2 makes it longer, and the packet text then no longer measures
                // 311.
                if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != expectedLength) {
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);
                }
            } else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
                // In the layout buildMessage writes, parts[0] is subTag plus versionTag, so the
                // pairs sit in parts[1] to parts[12]. Fewer parts throws an index exception, which
                // becomes EXCEPTION_0E below. This path makes no length check.
                String[] parts = data.split(";");
                firstText   = parts[1].trim();
                firstFlags  = BitSetCodec.decode(parts[2].trim());
                secondText  = parts[3].trim();
                secondFlags = BitSetCodec.decode(parts[4].trim());
                thirdText   = parts[5].trim();
                thirdFlags  = BitSetCodec.decode(parts[6].trim());
                fourthText  = parts[7].trim();
                fourthFlags = BitSetCodec.decode(parts[8].trim());
                fifthText   = parts[9].trim();
                fifthFlags  = BitSetCodec.decode(parts[10].trim());
                sixthText   = parts[11].trim();
                sixthFlags  = BitSetCodec.decode(parts[12].trim());
            } else {
                throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
            }
        } catch (FiscalException2 ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
        }

    }

    @Override
    public EcrPacket buildMessage (ChannelType channelType){

        // Left-justified %-48s pads with trailing spaces, which the constructor's trim removes
        // again, so texts round-trip.
        if (channelType == ChannelType.SERIAL_PORT) {
            String payload = String.format(
                    "%s%s%s%-48s%2s%-48s%2s%-48s%2s%-48s%2s%-48s%2s%-48s%2s",
                    recordTag,
                    subTag,
                    versionTag,
                    firstText,
                    BitSetCodec.encode(firstFlags),
                    secondText,
                    BitSetCodec.encode(secondFlags),
                    thirdText,
                    BitSetCodec.encode(thirdFlags),
                    fourthText,
                    BitSetCodec.encode(fourthFlags),
                    fifthText,
                    BitSetCodec.encode(fifthFlags),
                    sixthText,
                    BitSetCodec.encode(sixthFlags)
            );
            // The serial payload goes through BitSetCodec.encode before wrapping; the FTP form
            // below hands the plain payload and the flag to EcrPacket directly.
            return new EcrPacket(BitSetCodec.encode(payload, enabled));
        } else if (channelType == ChannelType.FTP_MANAGER) {
            // Each field is terminated by ';', matching the constructor's reads of parts[1] to
            // parts[12].
            String payload = String.format(
                    "%s%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;",
                    subTag,
                    versionTag,
                    firstText,
                    BitSetCodec.encode(firstFlags),
                    secondText,
                    BitSetCodec.encode(secondFlags),
                    thirdText,
                    BitSetCodec.encode(thirdFlags),
                    fourthText,
                    BitSetCodec.encode(fourthFlags),
                    fifthText,
                    BitSetCodec.encode(fifthFlags),
                    sixthText,
                    BitSetCodec.encode(sixthFlags)
            );
            return new EcrPacket(payload, enabled);
        }
        // Any other channel gets an EcrPacket from the no-argument constructor.
        return new EcrPacket();
    }
}
