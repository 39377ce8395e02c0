/*
 * Parses and rebuilds the "A" record tagged "#00", which carries nine hex numbers, two 20-char
 * texts, three counts and seven bit sets. The constructor reads the fields by position from a
 * serial frame, or by semicolon index from an FTP manager body. For serial input it then rebuilds
 * the frame with buildMessage and checks that length against 135. Because of that call, every
 * field must be assigned before the check. Parse errors become EXCEPTION_0E and a wrong rebuilt
 * length becomes EXCEPTION_13.
 */
package unnamed;

import java.util.BitSet;

/**
 * Full record with code "A" and tag "#00".
 */
public class FullRecord implements FrameConverter {

    /** Serial directive prefix. */
    private final String prefix = "D";
    /** Record code. */
    private final String recordCode = "A";
    /** Version tag: literally "#00". */
    private final String marker = "#00";

    /** Hex byte 1. */
    public final int hex1;
    /** Hex byte 2. */
    public final int hex2;
    /** Hex byte 3. */
    public final int hex3;
    /** Hex byte 4. */
    public final int hex4;
    /** Hex byte 5. */
    public final int hex5;
    /** Hex byte 6. */
    public final int hex6;
    /** Hex byte 7. */
    public final int hex7;
    /** Hex byte 8. */
    public final int hex8;
    /** Hex byte 9. */
    public final int hex9;
    /** Text field (20 chars, untrimmed). */
    public final String nameField;
    /** Text field (20 chars, untrimmed). */
    public final String descField;
    /** Four-digit number field. */
    public final int countA;
    /** Four-digit number field. */
    public final int countB;
    /** Two-digit number field. */
    public final int countC;
    /** Bit set 1. */
    public final BitSet bits1;
    /** Bit set 2. */
    public final BitSet bits2;
    /** Bit set 3. */
    public final BitSet bits3;
    /** Bit set 4. */
    public final BitSet bits4;
    /** Bit set 5. */
    public final BitSet bits5;
    /** Bit set 6. */
    public final BitSet bits6;
    /** Bit set 7. */
    public final BitSet bits7;

    /** Passed to the serial framing and the outgoing packet. */
    private final boolean strict = true;
    /** Expected serial frame length for full record. */
    private final int recordLength = 135;

    /**
     * Parse an incoming full record.
     */
    public FullRecord(EcrPacket pkt) throws FiscalException2 {
        String body = pkt.getText();

        // Both branches sit inside the try, so the constructor either assigns every final field or
        // throws one of the two error codes.
        try {
            if (pkt.getChannel() == ChannelType.SERIAL_PORT) {
                // fields start at offset 6
                int p = 6;
                // The cursor p starts at 6, and each substring call advances it by the field
                // width. hex1 therefore reads chars 6–7 and hex2 reads 8–9, and the nine pairs end
                // at 24. trim drops the leading space that buildMessage pads single-digit hex
                // with.
                hex1 = Integer.parseInt(body.substring(p, p += 2).trim(), 16);
                hex2 = Integer.parseInt(body.substring(p, p += 2).trim(), 16);
                hex3 = Integer.parseInt(body.substring(p, p += 2).trim(), 16);
                hex4 = Integer.parseInt(body.substring(p, p += 2).trim(), 16);
                hex5 = Integer.parseInt(body.substring(p, p += 2).trim(), 16);
                hex6 = Integer.parseInt(body.substring(p, p += 2).trim(), 16);
                hex7 = Integer.parseInt(body.substring(p, p += 2).trim(), 16);
                hex8 = Integer.parseInt(body.substring(p, p += 2).trim(), 16);
                hex9 = Integer.parseInt(body.substring(p, p += 2).trim(), 16);

                // The texts are kept as they are, padding included: chars 24–43 and 44–63.
                nameField = body.substring(p, p += 20);
                descField = body.substring(p, p += 20);

                // The counts occupy 64–67, 68–71 and 72–73. trim removes the left padding that %4d
                // and %2d write.
                countA = Integer.parseInt(body.substring(p, p += 4).trim());
                countB = Integer.parseInt(body.substring(p, p += 4).trim());
                countC = Integer.parseInt(body.substring(p, p += 2).trim());

                // Seven 8-char bit-set fields follow, from 74 to 130. They are decoded without
                // trimming.
                bits1 = BitSetCodec.decode(body.substring(p, p += 8));
                bits2 = BitSetCodec.decode(body.substring(p, p += 8));
                bits3 = BitSetCodec.decode(body.substring(p, p += 8));
                bits4 = BitSetCodec.decode(body.substring(p, p += 8));
                bits5 = BitSetCodec.decode(body.substring(p, p += 8));
                bits6 = BitSetCodec.decode(body.substring(p, p += 8));
                bits7 = BitSetCodec.decode(body.substring(p, p += 8));

                // The unframed serial text is at least 5 + 18 + 40 + 10 + 56 = 129 chars. The
                // check passes only when BitSetCodec.encode returns a frame exactly 135 long. Any
                // field that renders wider than its slot makes it fail.
                String serial = buildMessage(ChannelType.SERIAL_PORT).getText();
                if (serial.length() != recordLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);
            } else if (pkt.getChannel() == ChannelType.FTP_MANAGER) {
                // parts[0] holds the code and tag ("A#00" as buildMessage writes it), so fields
                // begin at index 1. String.split drops trailing empty strings, so a short array or
                // empty final fields lead to EXCEPTION_0E through the index error.
                String[] parts = body.split(";");
                hex1 = Integer.parseInt(parts[1].trim(), 16);
                hex2 = Integer.parseInt(parts[2].trim(), 16);
                hex3 = Integer.parseInt(parts[3].trim(), 16);
                hex4 = Integer.parseInt(parts[4].trim(), 16);
                hex5 = Integer.parseInt(parts[5].trim(), 16);
                hex6 = Integer.parseInt(parts[6].trim(), 16);
                hex7 = Integer.parseInt(parts[7].trim(), 16);
                hex8 = Integer.parseInt(parts[8].trim(), 16);
                hex9 = Integer.parseInt(parts[9].trim(), 16);

                // Unlike the serial branch, the texts keep whatever length they have between
                // separators.
                nameField = parts[10];
                descField = parts[11];

                countA = Integer.parseInt(parts[12].trim());
                countB = Integer.parseInt(parts[13].trim());
                countC = Integer.parseInt(parts[14].trim());

                bits1 = BitSetCodec.decode(parts[15]);
                bits2 = BitSetCodec.decode(parts[16]);
                bits3 = BitSetCodec.decode(parts[17]);
                bits4 = BitSetCodec.decode(parts[18]);
                bits5 = BitSetCodec.decode(parts[19]);
                bits6 = BitSetCodec.decode(parts[20]);
                bits7 = BitSetCodec.decode(parts[21]);
            } else {
                // A channel other than the two handled ones is reported as a parse error.
                throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
            }
        } catch (FiscalException2 e) {
            // Rethrown unchanged, so that EXCEPTION_13 from the length check is not replaced by
            // the generic EXCEPTION_0E below.
            throw e;
        } catch (Exception e) {
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
        }
    }

    /**
     * The constructor also calls this for its serial length check, so the widths here and the
     * offsets read there must stay in step.
     */
    @Override
    public EcrPacket buildMessage(ChannelType channel) {
        if (channel == ChannelType.SERIAL_PORT) {
            // Hex values are upper-cased and right-aligned in two chars, so 10 becomes " A"; the
            // constructor trims the space when reading it back. A value above 255 gives three or
            // more chars and lengthens the frame.
            String text = String.format("%s%s%s%2s%2s%2s%2s%2s%2s%2s%2s%2s%20s%20s%4d%4d%2d%8s%8s%8s%8s%8s%8s%8s",
                    prefix, recordCode, marker,
                    Integer.toHexString(hex1).toUpperCase(), Integer.toHexString(hex2).toUpperCase(),
                    Integer.toHexString(hex3).toUpperCase(), Integer.toHexString(hex4).toUpperCase(),
                    Integer.toHexString(hex5).toUpperCase(), Integer.toHexString(hex6).toUpperCase(),
                    Integer.toHexString(hex7).toUpperCase(), Integer.toHexString(hex8).toUpperCase(),
                    Integer.toHexString(hex9).toUpperCase(),
                    nameField, descField,
                    countA, countB, countC,
                    BitSetCodec.encode(bits1), BitSetCodec.encode(bits2), BitSetCodec.encode(bits3),
                    BitSetCodec.encode(bits4), BitSetCodec.encode(bits5), BitSetCodec.encode(bits6),
                    BitSetCodec.encode(bits7));
            // Only the serial text passes through BitSetCodec.encode with strict. The FTP branch
            // hands its text and strict to the packet directly.
            return new EcrPacket(BitSetCodec.encode(text, strict));
        }
        if (channel == ChannelType.FTP_MANAGER) {
            // The field order matches the serial form, but the body is led by "A#00" with no "D"
            // and every field is followed by a semicolon. The hex values and counts are unpadded
            // here, so 10 is written as "A".
            String text = String.format("%s%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%d;%d;%d;%s;%s;%s;%s;%s;%s;%s;",
                    recordCode, marker,
                    Integer.toHexString(hex1).toUpperCase(), Integer.toHexString(hex2).toUpperCase(),
                    Integer.toHexString(hex3).toUpperCase(), Integer.toHexString(hex4).toUpperCase(),
                    Integer.toHexString(hex5).toUpperCase(), Integer.toHexString(hex6).toUpperCase(),
                    Integer.toHexString(hex7).toUpperCase(), Integer.toHexString(hex8).toUpperCase(),
                    Integer.toHexString(hex9).toUpperCase(),
                    nameField, descField,
                    countA, countB, countC,
                    BitSetCodec.encode(bits1), BitSetCodec.encode(bits2), BitSetCodec.encode(bits3),
                    BitSetCodec.encode(bits4), BitSetCodec.encode(bits5), BitSetCodec.encode(bits6),
                    BitSetCodec.encode(bits7));
            return new EcrPacket(text, strict);
        }
        // Other channels get an empty packet rather than an exception, unlike the constructor.
        return new EcrPacket();
    }
}
