package unnamed;

/** Outgoing record with code "U". */
public class UnitRecord implements FrameConverter {

    /** Passed to the serial framing and the outgoing packet. */
    private boolean isFixed;

    /** Short text (max 18). */
    public String shortText;
    /** Name (max 18). */
    public String name;
    /** Numeric value (20 chars on the serial port). */
    public double min;
    /** Numeric value (20 chars on the serial port). */
    public double max;
    /** Numeric value (10 chars on the serial port). */
    public double accuracy;
    /** Numeric value (5 chars on the serial port). */
    public double tara;

    @Override
    public EcrPacket buildMessage(ChannelType channel) {
        if (channel == ChannelType.SERIAL_PORT) {
            // Fixed widths total 18 + 18 + 20 + 20 + 10 + 5 = 91 after the "DU" head. Numbers are
            // rounded to whole values, and anything wider grows the text.
            String fields = String.format("%s%s%18s%18s%20.0f%20.0f%10.0f%5.0f",
                    "D",
                    "U",
                    shortText,
                    name,
                    min,
                    max,
                    accuracy,
                    tara);
            return new EcrPacket(BitSetCodec.encode(fields, isFixed));
        }
        if (channel == ChannelType.FTP_MANAGER) {
            // The FTP form rounds the four numbers the same way but adds no padding.
            String fields = String.format("%s;%s;%s;%.0f;%.0f;%.0f;%.0f;",
                    "U",
                    shortText,
                    name,
                    min,
                    max,
                    accuracy,
                    tara);
            return new EcrPacket(fields, isFixed);
        }
        // Channels other than serial or FTP get an empty packet.
        return new EcrPacket();
    }
}
