/*
 * Parses and rebuilds the "r" record, which holds two texts, a speed, a one-digit mode, a short
 * code and two 2-digit numbers. The constructor reads serial fields by fixed offsets or FTP fields
 * by semicolon index, trimming every text. For serial input it then rebuilds the frame through
 * buildMessage and requires length 63. Parse failures become EXCEPTION_0E and a length mismatch
 * becomes EXCEPTION_13.
 */
package unnamed;

/**
 * Record "r", read from and written to the serial port or the FTP manager.
 */
public class RouteInfo implements FrameConverter {
    /** Serial directive prefix. */
    private final String serialPrefix = "D";
    /** Record code. */
    private final String ftpPrefix = "r";

    /** Text field (max 18). */
    public final String name;
    /** Numeric value (max 10). */
    public final double speed;
    /** Single-digit number field. */
    public final int mode;
    /** Text field (max 4). */
    public final String code;
    /** Two-digit number field. */
    public final int count;
    /** Two-digit number field. */
    public final int slot;
    /** Text field (max 18). */
    public final String note;
    /** Passed to the serial framing and the outgoing packet. */
    private final boolean strict = true;
    /** Expected serial frame length. */
    private final int recordLength = 63;

    /**
     * Parse an incoming "r" record.
     */
    public RouteInfo(EcrPacket pkt) throws FiscalException2 {
        String body = pkt.getText();

        try {
            if (pkt.getChannel() == ChannelType.SERIAL_PORT) {
                // Serial fields start at offset 3 and run back to back: name 3–20, speed 21–30,
                // mode 31, code 32–35, count 36–37, slot 38–39 and note 40–57.
                name  = body.substring(3, 21).trim();
                speed = BitSetCodec.parseDouble(body.substring(21, 31).trim(), 0.0);
                mode  = Integer.parseInt(body.substring(31, 32).trim());
                code  = body.substring(32, 36).trim();
                count = Integer.parseInt(body.substring(36, 38).trim());
                slot  = Integer.parseInt(body.substring(38, 40).trim());
                note  = body.substring(40, 58).trim();

                // The unframed text is at least 2 + 18 + 10 + 1 + 4 + 2 + 2 + 18 = 57 chars. The
                // check against 63 fails if any field, such as a long speed string, renders wider
                // than its slot.
                String serial = buildMessage(ChannelType.SERIAL_PORT).getText();
                if (serial.length() != recordLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);
            } else if (pkt.getChannel() == ChannelType.FTP_MANAGER) {
                // parts[0] is the "r" code, so fields begin at index 1. Too few parts, including
                // trailing empty fields dropped by split, end in EXCEPTION_0E.
                String[] parts = body.split(";");
                name  = parts[1].trim();
                speed = BitSetCodec.parseDouble(parts[2].trim(), 0.0);
                mode  = Integer.parseInt(parts[3].trim());
                code  = parts[4].trim();
                count = Integer.parseInt(parts[5].trim());
                slot  = Integer.parseInt(parts[6].trim());
                note  = parts[7].trim();
            } else {
                throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
            }
        } catch (FiscalException2 e) {
            // Rethrown as is, so the length-check code survives the catch-all below.
            throw e;
        } catch (Exception e) {
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
        }
    }

    @Override
    public EcrPacket buildMessage(ChannelType channel) {
        if (channel == ChannelType.SERIAL_PORT) {
            // speed goes through %10s, so it is written by Double.toString rather than rounded.
            // 12.5 becomes six spaces plus "12.5", and 1234567.0 fills 9 of the 10 chars.
            String text = String.format("%s%s%18s%10s%1d%4s%2d%2d%18s",
                    serialPrefix, ftpPrefix, name, speed, mode, code, count, slot, note);
            return new EcrPacket(BitSetCodec.encode(text, strict));
        }
        if (channel == ChannelType.FTP_MANAGER) {
            // Here too speed is printed by %s, for example "12.5", with no padding.
            String text = String.format("%s;%s;%s;%d;%s;%d;%d;%s;",
                    ftpPrefix, name, speed, mode, code, count, slot, note);
            return new EcrPacket(text, strict);
        }
        return new EcrPacket();
    }
}
