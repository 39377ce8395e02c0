/*
 * Converts a record of two small integers and a label between an EcrPacket and this object. The
 * serial layout is fixed-width with fields from offset 6, and the FTP layout is
 * semicolon-separated. The constructor stores the packet's terminated flag for later builds. After
 * a serial parse, it requires the frame rebuilt by buildMessage to be 34 characters long.
 */
package unnamed;

public class IndexedText implements FrameConverter {
    private final String serialTag = "D";
    private final String typeTag = "%";
    private final String versionTag = "#00";

    public final int channel;
    public final int slot;
    public final String label;

    private final boolean checksumEnabled;
    private final int recordLength = 34;

    public IndexedText(EcrPacket stat) throws FiscalException2 {
        String text = stat.getText();
        try {
            if (stat.getChannel() == ChannelType.SERIAL_PORT) {
                // The serial columns are 6–7 channel, 7–9 slot and 9–29 label. A blank integer
                // column trims to "" and makes parseInt throw, which is reported as EXCEPTION_0E.
                channel = Integer.parseInt(text.substring(6,7).trim());
                slot = Integer.parseInt(text.substring(7,9).trim());
                label = text.substring(9,29).trim();
                this.checksumEnabled = stat.isTerminated();

                // The body is 1+1+3+1+2+20 = 28 characters, and the frame text must be 34. A
                // channel of 10 or more, or a label over 20 characters, fails.
                if (this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);

            } else if (stat.getChannel() == ChannelType.FTP_MANAGER) {
                // tokens[0] holds the type and version tags and is ignored. A blank trailing label
                // is dropped by split, so tokens[3] throws.
                String[] tokens = text.split(";");
                channel = Integer.parseInt(tokens[1].trim());
                slot = Integer.parseInt(tokens[2].trim());
                label = tokens[3].trim();
                this.checksumEnabled = stat.isTerminated();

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
        EcrPacket result;
        if (channel == ChannelType.SERIAL_PORT) {
            // Inside this method the parameter named channel hides the int field, so the field is
            // read as this.channel.
            String message = String.format("%s%s%s%1d%2d%20s", serialTag, typeTag, versionTag, this.channel, this.slot, this.label);
            result = new EcrPacket(BitSetCodec.encode(message, this.checksumEnabled));

        } else if (channel == ChannelType.FTP_MANAGER) {
            String message = String.format("%s%s;%d;%d;%s;", typeTag, versionTag, this.channel, this.slot, this.label);
            result = new EcrPacket(message, this.checksumEnabled);

        } else {
            result = new EcrPacket();
        }

        return result;

    }
}
