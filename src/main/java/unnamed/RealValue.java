/*
 * Converts a single whole-number value between an EcrPacket and this object. The serial form is a
 * 10-character column and the FTP form is semicolon-separated. After a serial parse, the
 * constructor requires the frame rebuilt by buildMessage to be 18 characters long.
 */
package unnamed;

public class RealValue implements FrameConverter{
    private final String serialTag = "D";
    private final String ftpTag = "k";

    public final double value;

    private final boolean checksumEnabled = true;
    private final int recordLength = 18;

    public RealValue(EcrPacket stat) throws FiscalException2 {
        String text = stat.getText();
        try {
            if (stat.getChannel() == ChannelType.SERIAL_PORT) {
                // The value occupies columns 3–13 of the serial text.
                value = BitSetCodec.parseDouble(text.substring(3,13).trim(), 0);

                // The body is 1+1+10 = 12 characters, and the frame text must be 18. Anything
                // needing more than 10 characters after rounding fails with EXCEPTION_13.
                if (this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);

            } else if (stat.getChannel() == ChannelType.FTP_MANAGER) {
                String[] tokens = text.split(";");
                value = BitSetCodec.parseDouble(tokens[1].trim(), 0);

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
            // %10.0f rounds, so 7.4 is written as nine spaces then "7".
            String message = String.format("%s%s%10.0f", serialTag, ftpTag, value);
            result = new EcrPacket(BitSetCodec.encode(message, this.checksumEnabled));

        } else if (channel == ChannelType.FTP_MANAGER) {
            // The FTP form rounds the same way.
            String message = String.format("%s;%.0f;",    ftpTag, value);
            result = new EcrPacket(message, this.checksumEnabled);

        } else {
            result = new EcrPacket();
        }

        return result;

    }

}
