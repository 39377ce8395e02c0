/*
 * Converts a record holding one text field between an EcrPacket and payload, using fixed columns
 * on SERIAL_PORT or semicolon fields on FTP_MANAGER. A serial parse is followed by a rebuild
 * through buildMessage, and its text must be 225 characters long or EXCEPTION_13 is thrown.
 */
package unnamed;

/**
 * Parser for channel D record that configures the name.
 */
public class NameRecord implements FrameConverter {

    private final String recordTag = "D";
    private final String subTag    = "B";

    public final String payload;

    private final boolean enabled = true;
    private final int expectedLength = 225;

    /**
     * Creates a NameRecord instance from a framed packet.
     *
     * @param packet the packet to decode
     * @throws FiscalException2 if the packet cannot be parsed
     */
    public NameRecord(EcrPacket packet) throws FiscalException2 {
        String data = packet.getText();
        try {
            if (packet.getChannel() == ChannelType.SERIAL_PORT) {
                // The text occupies the 217 columns from index 3, and %-217s pads it back to 217
                // on rebuild.
                payload = data.substring(3, 220).trim();
                if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != expectedLength) {
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);
                }
            } else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
                String[] parts = data.split(";");
                // Only parts[1] is read; in the form buildMessage writes, parts[0] is subTag.
                payload = parts[1].trim();
            } else {
                throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
            }
        } catch (FiscalException2 ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
        }

    }

    @Override
    public EcrPacket buildMessage (ChannelType channelType){

        if (channelType == ChannelType.SERIAL_PORT) {
            // The payload is 1 + 1 + 217 = 219 characters before BitSetCodec.encode, and the
            // constructor compares the resulting text with 225.
            String payload = String.format(
                "%s%s%-217s",
                recordTag,
                subTag,
                this.payload
            );
            return new EcrPacket(BitSetCodec.encode(payload, enabled));
        } else if (channelType == ChannelType.FTP_MANAGER) {
            String payload = String.format(
                    "%s;%s;",
                    subTag,
                    this.payload
            );
            return new EcrPacket(payload, enabled);
        }
        return new EcrPacket();
    }
}
