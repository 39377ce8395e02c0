package unnamed;

import java.util.BitSet;

/**
 * Record "q" with version tag "#01", read from and written to the serial port or the FTP manager.
 */
public class PortConfig implements FrameConverter {

    /** Serial directive prefix. */
    private final String serialPrefix = "D";
    /** Record code. */
    private final String ftpPrefix = "q";
    /** Version tag: "#01". */
    private final String versionTag = "#01";

    /** Single-digit number field. */
    public final int channel;
    /** Two-digit number field. */
    public final int group;
    /** Two-digit number field. */
    public final int index;
    /** Text field (20 chars). */
    public final String label;
    /** Flag bits. */
    public final BitSet flags;
    /** Numeric value (20 chars). */
    public final double threshold;

    /** Taken from the incoming packet and passed on to the outgoing one. */
    private final boolean checksumEnabled;

    /** Expected serial frame length. */
    private final int serialLength = 58;

    /**
     * Parse an incoming PortConfig record.
     */
    public PortConfig(EcrPacket pkt) throws FiscalException2 {
        // Parse failures, such as a short body, a missing field or a non-numeric value, are
        // reported as EXCEPTION_0E.
        String body = pkt.getText();

        try {
            // Serial fields sit at fixed offsets from 6 onward. Each slice is trimmed before
            // parsing, so space padding from the %Nd/%Ns formats reads back cleanly.
            if (pkt.getChannel() == ChannelType.SERIAL_PORT) {
                channel      = Integer.parseInt(body.substring(6, 7).trim());
                group        = Integer.parseInt(body.substring(7, 9).trim());
                index        = Integer.parseInt(body.substring(9, 11).trim());
                label        = body.substring(11, 31).trim();
                flags        = BitSetCodec.decode(body.substring(31, 33).trim());
                // An empty threshold slice is passed to parseDouble with 0.0 as its second
                // argument.
                threshold    = BitSetCodec.parseDouble(body.substring(33, 53).trim(), 0.0);
                checksumEnabled = pkt.isTerminated();

                // The record is re-encoded and its length checked against 58. Text is 5 prefix
                // chars + 1 + 2 + 2 + 20 + 2 + 20 = 52 before toSerialFrame. A value wider than
                // its field makes the frame longer and fails the check.
                String serial = buildMessage(ChannelType.SERIAL_PORT).getText();
                if (serial.length() != serialLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);
            } else if (pkt.getChannel() == ChannelType.FTP_MANAGER) {
                // parts[0] holds the "q#01" head. String.split drops trailing empty strings, so
                // the closing ";" adds no element. A missing field throws an index error, which is
                // reported as 0E.
                String[] parts = body.split(";");
                channel      = Integer.parseInt(parts[1].trim());
                group        = Integer.parseInt(parts[2].trim());
                index        = Integer.parseInt(parts[3].trim());
                label        = parts[4].trim();
                flags        = BitSetCodec.decode(parts[5].trim());
                threshold    = BitSetCodec.parseDouble(parts[6].trim(), 0.0);
                checksumEnabled = pkt.isTerminated();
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
            // %20.0f rounds to a whole number (12.5 gives "13") and left-pads it to 20 chars.
            // Wider values are not truncated.
            String text = String.format("%s%s%s%1d%2d%2d%20s%2s%20.0f",
                    serialPrefix, ftpPrefix, versionTag,
                    this.channel, group, index, label,
                    BitSetCodec.encode(flags), threshold);
            return new EcrPacket(BitSetCodec.encode(text, checksumEnabled));
        }
        if (channel == ChannelType.FTP_MANAGER) {
            // The FTP form has no fixed widths. It starts with code and tag joined, and each field
            // ends in ";".
            String text = String.format("%s%s;%d;%d;%d;%s;%s;%.0f;",
                    ftpPrefix, versionTag,
                    this.channel, group, index, label,
                    BitSetCodec.encode(flags), threshold);
            return new EcrPacket(text, checksumEnabled);
        }
        // Channels other than serial or FTP get an empty packet.
        return new EcrPacket();
    }
}
