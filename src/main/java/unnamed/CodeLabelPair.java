/*
 * Converts a code and a short label between an EcrPacket and this object. It offers a constructor
 * that takes the two values directly and one that parses a serial or FTP packet. Both constructors
 * validate by building the serial frame and checking that its text is 20 characters. buildMessage
 * produces the fixed-width serial form or the semicolon-separated FTP form.
 */
package unnamed;

public class CodeLabelPair implements FrameConverter {
    private final String serialTag = "D";
    private final String ftpTag = "L";

    public final String code;
    public final String label;

    /**
     * The flag is fixed at true, so every frame built here uses it whatever the incoming packet
     * carried.
     */
    private final boolean checksumEnabled = true;
    private final int recordLength = 20;

    /**
     * An overlong value is reported here as EXCEPTION_0E rather than EXCEPTION_13. For example, a
     * 9-character code overflows %8s and gives a 21-character frame.
     */
    public CodeLabelPair(String code, String label) throws FiscalException2 {
        this.code = code;
        this.label = label;

        if (this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
    }

    public CodeLabelPair(EcrPacket stat) throws FiscalException2 {
        String text = stat.getText();
        try {
            if (stat.getChannel() == ChannelType.SERIAL_PORT) {
                // The code is read from columns 3–11 and the label from 11–15.
                code  = text.substring( 3,11).trim();
                label = text.substring(11,15).trim();

                // The body is 1+1+8+4 = 14 characters, and the frame text must be 20.
                if (this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);

            } else if (stat.getChannel() == ChannelType.FTP_MANAGER) {
                // tokens[0] is the tag and is not checked. A blank label at the end is dropped by
                // split, so tokens[2] throws and the result is EXCEPTION_0E.
                String[] tokens = text.split(";");
                code  = tokens[1].trim();
                label = tokens[2].trim();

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
            String message = String.format("%s%s%8s%4s", serialTag, ftpTag, code, label);
            result = new EcrPacket(BitSetCodec.encode(message, this.checksumEnabled));

        } else if (channel == ChannelType.FTP_MANAGER) {
            String message = String.format("%s;%s;%s;",  ftpTag, code, label);
            result = new EcrPacket(message, this.checksumEnabled);

        } else {
            result = new EcrPacket();
        }

        return result;

    }

}
