/*
 * Parses and rebuilds the short "A" record: four numbers sent as hex pairs and three 2-char bit
 * sets. The constructor reads them by fixed offset from a serial frame, or by semicolon index from
 * an FTP manager body. For serial input it then rebuilds the frame through buildMessage and
 * requires length 22. A mismatch raises EXCEPTION_13; other failures raise EXCEPTION_0E.
 */
package unnamed;

import java.util.BitSet;

/**
 * Short record with code "A": four hex-encoded numbers and three bit sets.
 */
public class ShortCodeRecord implements FrameConverter {

    /** Serial directive prefix. */
    private final String prefix = "D";
    /** Record code. */
    private final String recordCode = "A";

    /** First code byte (rendered as hex). */
    public final int byte1;
    /** Second byte. */
    public final int byte2;
    /** Third byte. */
    public final int byte3;
    /** Fourth byte. */
    public final int byte4;

    /** Bit set 1. */
    public final BitSet bits1;
    /** Bit set 2. */
    public final BitSet bits2;
    /** Bit set 3. */
    public final BitSet bits3;

    /** Passed to the serial framing and the outgoing packet. */
    private final boolean strict = true;
    /** Expected serial frame length for short record. */
    private final int recordLength = 22;

    /**
     * Parse an incoming short code record.
     */
    public ShortCodeRecord(EcrPacket pkt) throws FiscalException2 {
        // Parse failures, such as a short body or non-hex chars, are reported as EXCEPTION_0E.
        String body = pkt.getText();

        try {
            if (pkt.getChannel() == ChannelType.SERIAL_PORT) {
                // Offsets 0–2 are skipped. Each pair is trimmed and parsed as base 16, so " A"
                // reads as 10 and "FF" as 255.
                byte1 = Integer.parseInt(body.substring(3, 5).trim(), 16);
                byte2 = Integer.parseInt(body.substring(5, 7).trim(), 16);
                byte3 = Integer.parseInt(body.substring(7, 9).trim(), 16);
                byte4 = Integer.parseInt(body.substring(9, 11).trim(), 16);

                // Bit sets sit at 11–12, 13–14 and 15–16 and are trimmed before decoding, which
                // FullRecord does not do.
                bits1 = BitSetCodec.decode(body.substring(11, 13).trim());
                bits2 = BitSetCodec.decode(body.substring(13, 15).trim());
                bits3 = BitSetCodec.decode(body.substring(15, 17).trim());

                // The unframed text is at least 2 + 7 × 2 = 16 chars. If BitSetCodec.encode
                // returns more than 2 chars for a bit set, the length no longer matches and
                // EXCEPTION_13 follows.
                String serial = buildMessage(ChannelType.SERIAL_PORT).getText();
                if (serial.length() != recordLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);
            } else if (pkt.getChannel() == ChannelType.FTP_MANAGER) {
                // parts[0] is the "A" code, so fields start at index 1 and the body needs at least
                // 8 non-empty leading parts.
                String[] parts = body.split(";");
                byte1 = Integer.parseInt(parts[1].trim(), 16);
                byte2 = Integer.parseInt(parts[2].trim(), 16);
                byte3 = Integer.parseInt(parts[3].trim(), 16);
                byte4 = Integer.parseInt(parts[4].trim(), 16);

                bits1 = BitSetCodec.decode(parts[5].trim());
                bits2 = BitSetCodec.decode(parts[6].trim());
                bits3 = BitSetCodec.decode(parts[7].trim());
            } else {
                throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
            }
        } catch (FiscalException2 e) {
            // Rethrown so the length-check code is not replaced by EXCEPTION_0E.
            throw e;
        } catch (Exception e) {
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
        }
    }

    @Override
    public EcrPacket buildMessage(ChannelType channel) {
        if (channel == ChannelType.SERIAL_PORT) {
            // Hex values are upper-cased and padded on the left to two chars: 5 gives " 5" and 171
            // gives "AB". A value above 255 gives three chars and lengthens the frame.
            String text = String.format("%s%s%2s%2s%2s%2s%2s%2s%2s",
                    prefix, recordCode,
                    Integer.toHexString(byte1).toUpperCase(),
                    Integer.toHexString(byte2).toUpperCase(),
                    Integer.toHexString(byte3).toUpperCase(),
                    Integer.toHexString(byte4).toUpperCase(),
                    BitSetCodec.encode(bits1), BitSetCodec.encode(bits2), BitSetCodec.encode(bits3));
            return new EcrPacket(BitSetCodec.encode(text, strict));
        }
        if (channel == ChannelType.FTP_MANAGER) {
            // Unlike FullRecord's FTP form, the hex and bit-set fields keep their %2s padding
            // here, so 5 is sent as " 5;". The constructor trims that space back off.
            String text = String.format("%s;%2s;%2s;%2s;%2s;%2s;%2s;%2s;",
                    recordCode,
                    Integer.toHexString(byte1).toUpperCase(),
                    Integer.toHexString(byte2).toUpperCase(),
                    Integer.toHexString(byte3).toUpperCase(),
                    Integer.toHexString(byte4).toUpperCase(),
                    BitSetCodec.encode(bits1), BitSetCodec.encode(bits2), BitSetCodec.encode(bits3));
            return new EcrPacket(text, strict);
        }
        // Other channels get an empty packet rather than an exception.
        return new EcrPacket();
    }
}
