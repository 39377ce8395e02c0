package unnamed;

/** Outgoing record with code "T". */
public class TimedValue implements FrameConverter {

    /** Passed to the serial framing and the outgoing packet. */
    private boolean isFixed;

    /** Two-digit number field. */
    public int index;
    /** Text field. */
    public String label;
    /** First numeric value. */
    public double low;
    /** Second numeric value. */
    public double high;

    @Override
    public EcrPacket buildMessage(ChannelType channel) {
        if (channel == ChannelType.SERIAL_PORT) {
            // Values are rounded to whole numbers: low is padded to 20 and high to 5. A label
            // longer than 18 chars or a wider number grows the text, because nothing truncates it.
            String fields = String.format("%s%s%2d%18s%20.0f%5.0f",
                    "D",
                    "T",
                    index,
                    label,
                    low,
                    high);
            return new EcrPacket(BitSetCodec.encode(fields, isFixed));
        }
        if (channel == ChannelType.FTP_MANAGER) {
            // The FTP form carries the same fields, ";"-terminated, with no widths.
            String text = String.format("%s;%d;%s;%.0f;%.0f;",
                    "T", index, label,
                    low, high);
            return new EcrPacket(text, isFixed);
        }
        // Channels other than serial or FTP get an empty packet.
        return new EcrPacket();
    }
}
