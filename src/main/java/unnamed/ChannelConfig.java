/*
 * Converts a record of three small integers, a label and two whole-number values between an
 * EcrPacket and this object, in a fixed-width serial layout or a semicolon-separated FTP layout.
 * The constructor parses according to the packet's channel and keeps the packet's terminated flag.
 * For serial input it then requires the frame rebuilt by buildMessage to be 56 characters long.
 * buildMessage writes whichever layout is requested from the final fields.
 */
package unnamed;

public class ChannelConfig implements FrameConverter {
    private final String serialTag = "D";
    private final String ftpTag = "J";
    private final String versionTag = "#01";

    public final int channel;
    public final int slot;
    public final String label;
    public final int count;
    public final double minValue;
    public final double maxValue;

    private final boolean checksumEnabled;
    private final int recordLength = 56;

    public ChannelConfig(EcrPacket stat) throws FiscalException2 {
        String text = stat.getText();
        try {
            if (stat.getChannel() == ChannelType.SERIAL_PORT) {
                // The serial columns are 6–9 channel, 9–11 slot, 11–29 label, 29–31 count, 31–41
                // minimum and 41–51 maximum. A blank integer column trims to "" and makes parseInt
                // throw.
                channel = Integer.parseInt(text.substring(6,9).trim());
                slot = Integer.parseInt(text.substring(9,11).trim());
                label = text.substring(11,29).trim();
                count = Integer.parseInt(text.substring(29,31).trim());
                minValue = BitSetCodec.parseDouble(text.substring(31,41).trim(), 0);
                maxValue = BitSetCodec.parseDouble(text.substring(41,51).trim(), 0);
                this.checksumEnabled = stat.isTerminated();

                // The body is 1+1+3+3+2+18+2+10+10 = 50 characters, and the frame text must be 56.
                // A channel above 999, or a slot or count above 99, widens its column and fails
                // with EXCEPTION_13.
                if (this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);

            } else if (stat.getChannel() == ChannelType.FTP_MANAGER) {
                // tokens[0] carries the tag and is ignored. A label containing ';' shifts every
                // later token, so parseInt fails on the wrong field.
                String[] tokens = text.split(";");
                channel = Integer.parseInt(tokens[1].trim());
                slot = Integer.parseInt(tokens[2].trim());
                label = tokens[3].trim();
                count = Integer.parseInt(tokens[4].trim());
                minValue = BitSetCodec.parseDouble(tokens[5].trim(), 0);
                maxValue = BitSetCodec.parseDouble(tokens[6].trim(), 0);
                this.checksumEnabled = stat.isTerminated();
            } else {
                throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
            }

        } catch (FiscalException2 e) {
            throw e;
        } catch (Exception e) {
            // Any other parse failure, including a short string or a missing token, is reported as
            // this one error code.
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
        }
    }

    @Override
    public EcrPacket buildMessage(ChannelType channel) {
        EcrPacket result;
        if (channel == ChannelType.SERIAL_PORT) {
            String message = String.format("%s%s%s%3d%2d%18s%2d%10.0f%10.0f", serialTag, ftpTag, versionTag, this.channel, this.slot, this.label,this.count, this.minValue, this.maxValue);
            result = new EcrPacket(BitSetCodec.encode(message, this.checksumEnabled));

        } else if (channel == ChannelType.FTP_MANAGER) {
            // %.0f rounds, so 2.5 becomes "2" or "3" under HALF_UP rounding; fractions do not
            // survive the output.
            String message = String.format("%s%s;%d;%d;%s;%d;%.0f;%.0f;", ftpTag, versionTag, this.channel, this.slot, this.label,this.count, this.minValue, this.maxValue);
            result = new EcrPacket(message, this.checksumEnabled);

        } else {
            result = new EcrPacket();
        }

        return result;

    }
}
