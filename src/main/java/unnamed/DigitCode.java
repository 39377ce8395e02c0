/*
 * Converts a single digit value between an EcrPacket and this object. Both directions use one
 * character: '0'–'9' stand for 0–9, and letters from 'A' on stand for 10 and up. Both constructors
 * validate by building the serial frame and requiring its text to be 9 characters. buildMessage
 * writes that character in the serial or FTP layout.
 */
package unnamed;

public class DigitCode implements FrameConverter {
    private final String serialTag = "D";
    private final String ftpTag = "P";

    public final int digit;

    private final boolean checksumEnabled = true;
    private final int recordLength = 9;

    /**
     * A value such as 12 passes, because it builds the symbol 'C' and the 3-character body.
     */
    public DigitCode(int digit) throws FiscalException2 {
        this.digit = digit;

        if (this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
    }

    public DigitCode(EcrPacket stat) throws FiscalException2 {
        String text = stat.getText();
        try {
            if (stat.getChannel() == ChannelType.SERIAL_PORT) {
                // '0'-'9' map to 0-9, letters from 'A' on to 10 and up
                int code = stat.getText().charAt(3);
                // Worked example: 'C' is 0x43, and 0x43 − 0x37 = 12.
                if      (code >= 0x30 && code <= 0x39) digit = code - 0x30;
                else if (code >= 0x41 && code <= 0x9A) digit = code - 0x37;
                else digit = code;

                // The body is 1+1+1 = 3 characters, and the frame text must be 9.
                if (this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);

            } else if (stat.getChannel() == ChannelType.FTP_MANAGER) {
                String[] tokens = text.split(";");
                // The FTP digit is the first character of the second token. An empty token makes
                // charAt throw, which is reported as EXCEPTION_0E.
                int code = tokens[1].charAt(0);
                if      (code >= 0x30 && code <= 0x39) digit = code - 0x30;
                else if (code >= 0x41 && code <= 0x9A) digit = code - 0x37;
                else digit = code;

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
        char symbol;
        // This reverses the parse: 12 gives 12 + 0x37 = 0x43 = 'C', and 5 gives 5 + 0x30 = '5'.
        if (digit >= 0x0 && digit <= 0x9) symbol = (char)(digit + 0x30);
        else                              symbol = (char)(digit + 0x37);

        if (channel == ChannelType.SERIAL_PORT) {
            String message = String.format("%s%s%s", serialTag, ftpTag, symbol);
            result = new EcrPacket(BitSetCodec.encode(message, this.checksumEnabled));

        } else if (channel == ChannelType.FTP_MANAGER) {
            String message = String.format("%s;%s;", ftpTag, symbol);
            result = new EcrPacket(message, this.checksumEnabled);

        } else {
            // Any other channel gets an empty packet.
            result = new EcrPacket();
        }

        return result;

    }

}
