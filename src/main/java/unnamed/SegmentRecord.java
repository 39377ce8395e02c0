/*
 * Builds the outgoing "S" record from a one-digit index, a label and eight numbers. The serial
 * port gets "DS" plus the fields at fixed widths, passed through BitSetCodec.encode with isFixed.
 * The FTP manager gets the same fields joined with semicolons. Any other channel gets an empty
 * packet.
 */
package unnamed;

/** Outgoing record with code "S". */
public class SegmentRecord implements FrameConverter {

    /** Passed to the serial framing and the outgoing packet. */
    private boolean isFixed;

    /** Single-digit number field. */
    public int index;
    /** Text field. */
    public String label;
    /** Numeric field 1. */
    public double value1;
    /** Field 2. */
    public double value2;
    /** Field 3. */
    public double value3;
    /** Field 4. */
    public double value4;
    /** Field 5. */
    public double value5;
    /** Field 6. */
    public double value6;
    /** Field 7. */
    public double value7;
    /** Field 8. */
    public double value8;

    @Override
    public EcrPacket buildMessage(ChannelType channel) {
        if (channel == ChannelType.SERIAL_PORT) {
            // The label has no width, so the eight 20-char numbers start right after it, wherever
            // it ends. %1d is only a minimum, so an index of 12 takes two chars and shifts
            // everything after it.
            String fields = String.format("%s%s%1d%s%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f",
                    "D",
                    "S",
                    index,
                    label,
                    value1, value2, value3, value4,
                    value5, value6, value7, value8);
            return new EcrPacket(BitSetCodec.encode(fields, isFixed));
        }
        if (channel == ChannelType.FTP_MANAGER) {
            // Numbers are rounded by %.0f without padding, so 3.5 is written as "4;".
            String fields = String.format("%s;%d;%s;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;",
                    "S", index, label,
                    value1, value2, value3, value4,
                    value5, value6, value7, value8);
            return new EcrPacket(fields, isFixed);
        }
        return new EcrPacket();
    }
}
