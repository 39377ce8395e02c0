/*
 * Builds the outgoing "N" record, tagged "#00", from four text fields and a one-digit type. On the
 * serial port the fields follow "DN#00" at minimum widths and pass through BitSetCodec.encode. On
 * the FTP manager they follow "N#00" and are separated by semicolons. Other channels give an empty
 * packet.
 */
package unnamed;

/** Outgoing record with code "N" and tag "#00". */
public class ContactRecord implements FrameConverter {

    /** Text field (13 chars). */
    public String primaryName;
    /** Text field (11 chars). */
    public String phone;
    /** Single-digit number field. */
    public int type;
    /** Text field (12 chars). */
    public String email;
    /** Text field (12 chars). */
    public String address;

    @Override
    public EcrPacket buildMessage(ChannelType channel) {
        if (channel == ChannelType.SERIAL_PORT) {
            // Widths are minimums that pad on the left: %13s turns "Ann" into ten spaces plus
            // "Ann". A longer value is not cut, so it shifts every later field.
            String fields = String.format("%s%s%s%13s%11s%1d%12s%12s",
                    "D",
                    "N",
                    "#00",
                    primaryName,
                    phone,
                    type,
                    email,
                    address);
            return new EcrPacket(BitSetCodec.encode(fields, true));
        }
        if (channel == ChannelType.FTP_MANAGER) {
            // Code and tag are joined without a separator, so the body begins "N#00;" before the
            // first field.
            String fields = String.format("%s%s;%s;%s;%d;%s;%s;",
                    "N",
                    "#00",
                    primaryName,
                    phone,
                    type,
                    email,
                    address);
            return new EcrPacket(fields, true);
        }
        return new EcrPacket();
    }
}
