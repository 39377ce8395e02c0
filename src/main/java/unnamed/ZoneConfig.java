package unnamed;

import java.util.BitSet;

/**
 * Record "s": four hex-encoded numbers, a fixed 12-char filler, five bit sets and a fixed 10-char filler.
 */
public class ZoneConfig implements FrameConverter {

    /** Serial directive prefix. */
    private final String prefix = "D";
    /** Record code. */
    private final String recordCode = "s";

    /** First code byte (rendered as hex). */
    public final int codeA;
    /** Second code byte. */
    public final int codeB;
    /** Third code byte. */
    public final int codeC;
    /** Fourth code byte. */
    public final int codeD;
    /** Fixed filler "000000000000" (12 chars). */
    private final String padding12 = "000000000000";
    /** Bit set 1. */
    public final BitSet mask1;
    /** Bit set 2. */
    public final BitSet mask2;
    /** Bit set 3. */
    public final BitSet mask3;
    /** Bit set 4. */
    public final BitSet mask4;
    /** Bit set 5. */
    public final BitSet mask5;
    /** Fixed filler "0000000000" (10 chars). */
    private final String padding10 = "0000000000";

    /** Passed to the serial framing and the outgoing packet. */
    private final boolean flagged = true;
    /** Expected serial frame length. */
    private final int recordLength = 48;

    /**
     * Parse an incoming "s" record.
     */
    public ZoneConfig(EcrPacket pkt) throws FiscalException2 {
        // Any failure while reading fields, such as bad hex or a short body, is reported as
        // EXCEPTION_0E.
        String body = pkt.getText();

        try {
            if (pkt.getChannel() == ChannelType.SERIAL_PORT) {
                // Each code is two hex chars, trimmed first, so " A" from the writer parses back
                // as 10.
                codeA = Integer.parseInt(body.substring(3, 5).trim(), 16);
                codeB = Integer.parseInt(body.substring(5, 7).trim(), 16);
                codeC = Integer.parseInt(body.substring(7, 9).trim(), 16);
                codeD = Integer.parseInt(body.substring(9, 11).trim(), 16);
                // the 12-char filler is not read
                mask1 = BitSetCodec.decode(body.substring(23, 25).trim());
                // The masks follow the 12-char filler at 11..23, two chars each, from 23 to 33.
                mask2 = BitSetCodec.decode(body.substring(25, 27).trim());
                mask3 = BitSetCodec.decode(body.substring(27, 29).trim());
                mask4 = BitSetCodec.decode(body.substring(29, 31).trim());
                mask5 = BitSetCodec.decode(body.substring(31, 33).trim());
                // the trailing 10-char filler is not read

                String serial = buildMessage(ChannelType.SERIAL_PORT).getText();
                // Text is 2 + 4×2 + 12 + 5×2 + 10 = 42 chars before framing, checked as 48. A code
                // above 0xFF renders as three hex digits and breaks the length.
                if (serial.length() != recordLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);
            } else if (pkt.getChannel() == ChannelType.FTP_MANAGER) {
                // parts[0] is "s". parts[5] is the 12-char filler. Masks are parts[6]..parts[10].
                String[] parts = body.split(";");
                codeA = Integer.parseInt(parts[1].trim(), 16);
                codeB = Integer.parseInt(parts[2].trim(), 16);
                codeC = Integer.parseInt(parts[3].trim(), 16);
                codeD = Integer.parseInt(parts[4].trim(), 16);
                // the 12-char filler (parts[5]) is not read
                mask1 = BitSetCodec.decode(parts[6].trim());
                mask2 = BitSetCodec.decode(parts[7].trim());
                mask3 = BitSetCodec.decode(parts[8].trim());
                mask4 = BitSetCodec.decode(parts[9].trim());
                mask5 = BitSetCodec.decode(parts[10].trim());
                // the trailing 10-char filler is not read
            } else {
                throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
            }
        } catch (FiscalException2 e) {
            throw e;
        } catch (Exception e) {
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
        }
    }

    @Override
    public EcrPacket buildMessage(ChannelType channel) {
        if (channel == ChannelType.SERIAL_PORT) {
            // toHexString(10).toUpperCase() gives "A", padded to " A" by %2s. Both fillers are
            // written verbatim, since the strings already have their full width.
            String text = String.format("%s%s%2s%2s%2s%2s%12s%2s%2s%2s%2s%2s%10s",
                    prefix, recordCode,
                    Integer.toHexString(codeA).toUpperCase(),
                    Integer.toHexString(codeB).toUpperCase(),
                    Integer.toHexString(codeC).toUpperCase(),
                    Integer.toHexString(codeD).toUpperCase(),
                    padding12,
                    BitSetCodec.encode(mask1), BitSetCodec.encode(mask2), BitSetCodec.encode(mask3),
                    BitSetCodec.encode(mask4), BitSetCodec.encode(mask5),
                    padding10);
            return new EcrPacket(BitSetCodec.encode(text, flagged));
        }
        if (channel == ChannelType.FTP_MANAGER) {
            // The FTP form writes hex codes unpadded and still includes both filler strings as
            // their own fields.
            String text = String.format("%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;",
                    recordCode,
                    Integer.toHexString(codeA).toUpperCase(),
                    Integer.toHexString(codeB).toUpperCase(),
                    Integer.toHexString(codeC).toUpperCase(),
                    Integer.toHexString(codeD).toUpperCase(),
                    padding12,
                    BitSetCodec.encode(mask1), BitSetCodec.encode(mask2), BitSetCodec.encode(mask3),
                    BitSetCodec.encode(mask4), BitSetCodec.encode(mask5),
                    padding10);
            return new EcrPacket(text, flagged);
        }
        // Channels other than serial or FTP get an empty packet.
        return new EcrPacket();
    }
}
