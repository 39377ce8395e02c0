/*
 * Builds the outgoing "R" record from a text label and eight numbers, in the layout of the
 * requested channel. For the serial port the fields are packed after a "D" prefix and passed
 * through BitSetCodec.encode with true. For the FTP manager they are joined with semicolons. Any
 * other channel gets an empty EcrPacket.
 */
package unnamed;

/**
 * Outgoing record with code "R".
 */
public class BoundsRecord implements FrameConverter {

    /** Text field. */
    public String label;
    /** Numeric field 1 (20 chars each on the serial port). */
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
            // The label has no width, so the eight 20-char numbers start right after however many
            // chars it holds. %20.0f rounds to a whole number and right-aligns it, so 12.6 is
            // written as 18 spaces followed by "13".
            String fields = String.format("%s%s%s%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f%20.0f",
                    "D",
                    "R",
                    label,
                    value1, value2, value3, value4,
                    value5, value6, value7, value8);
            return new EcrPacket(BitSetCodec.encode(fields, true));
        }
        if (channel == ChannelType.FTP_MANAGER) {
            // Unlike the serial form, there is no "D" prefix, the numbers carry no padding and
            // every field ends with a semicolon.
            String fields = String.format("%s;%s;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;",
                    "R",
                    label,
                    value1, value2, value3, value4,
                    value5, value6, value7, value8);
            return new EcrPacket(fields, true);
        }
        return new EcrPacket();
    }
}
