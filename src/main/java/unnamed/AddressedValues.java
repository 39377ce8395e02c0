/*
 * Converts a record of two strings and two whole-number values between an EcrPacket and this
 * object, in a fixed-width serial layout or a semicolon-separated FTP layout. The constructor
 * picks the parse by the packet's channel and stores the packet's terminated flag for later
 * builds. For serial input it then checks the rebuilt frame against a length of 67. buildMessage
 * emits either layout from the stored fields.
 */
package unnamed;

public class AddressedValues implements FrameConverter {
    private final String serialTag = "D";
    private final String ftpTag = "h";
    private final String versionTag = "#00";

    public final String name;
    public final String code;
    public final double minValue;
    public final double maxValue;

    private final boolean checksumEnabled;
    private final int recordLength = 67;

    public AddressedValues(EcrPacket stat) throws FiscalException2 {
        String text = stat.getText();
        try {
            if (stat.getChannel() == ChannelType.SERIAL_PORT) {
                // The serial fields start at offset 6. The strings fill two 18-character columns,
                // and the numbers fill two 10-character columns at 42–52 and 52–62.
                name = text.substring( 6,24).trim();
                code = text.substring(24,42).trim();
                minValue = BitSetCodec.parseDouble(text.substring(42,52).trim(), 0);
                maxValue = BitSetCodec.parseDouble(text.substring(52,62).trim(), 0);
                this.checksumEnabled = stat.isTerminated();

                // The body is 1+1+3+18+18+10+10 = 61 characters, and the frame text must reach 67.
                // Otherwise the error is EXCEPTION_13, which the catch below rethrows unchanged.
                if (this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);

            } else if (stat.getChannel() == ChannelType.FTP_MANAGER) {
                // tokens[0] holds the tag and is not checked. String.split drops trailing empty
                // strings, so a blank last field makes tokens[4] throw, which is reported as
                // EXCEPTION_0E.
                String[] tokens = text.split(";");
                name= tokens[1].trim();
                code= tokens[2].trim();
                minValue = BitSetCodec.parseDouble(tokens[3].trim(),0);
                maxValue = BitSetCodec.parseDouble(tokens[4].trim(), 0);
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
            // %10.0f rounds to a whole number, so 12.6 is written as eight spaces then "13". A
            // value with more than 10 characters widens its column and breaks the 67-character
            // check.
            String message = String.format("%s%s%s%18s%18s%10.0f%10.0f", serialTag, ftpTag, versionTag, this.name, this.code, this.minValue, this.maxValue);
            result = new EcrPacket(BitSetCodec.encode(message, this.checksumEnabled));

        } else if (channel == ChannelType.FTP_MANAGER) {
            // %.0f also rounds here, so any fractional part read in is lost on output.
            String message = String.format("%s%s;%s;%s;%.0f;%.0f;", ftpTag, versionTag, this.name, this.code, this.minValue, this.maxValue);
            result = new EcrPacket(message, this.checksumEnabled);

        } else {
            result = new EcrPacket();
        }

        return result;

    }
}
