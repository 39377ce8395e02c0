/*
 * Converts a single text tag of up to 13 characters between an EcrPacket and this object. The
 * serial form is fixed-width and the FTP form is semicolon-separated. After a serial parse, the
 * constructor requires the frame rebuilt by buildMessage to be 21 characters long.
 */
package unnamed;

public class SingleTag implements FrameConverter {
    private final String serialTag = "D";
    private final String ftpTag = "N";

    public final String tag;

    private final boolean checksumEnabled = true;
    private final int recordLength = 21;

    public SingleTag(EcrPacket stat) throws FiscalException2 {
        String text = stat.getText();
        try {
            if (stat.getChannel() == ChannelType.SERIAL_PORT) {
                // The tag fills columns 3–16. Trimming drops its padding, so buildMessage rebuilds
                // it right-aligned.
                tag = text.substring(3,16).trim();

                // The body is 1+1+13 = 15 characters, and the frame text must be 21.
                if (this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);

            } else if (stat.getChannel() == ChannelType.FTP_MANAGER) {
                String[] tokens = text.split(";");
                // An empty tag makes the text "N;;", which split reduces to one token, so
                // tokens[1] throws and the result is EXCEPTION_0E.
                tag = tokens[1].trim();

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
            String message = String.format("%s%s%13s", serialTag, ftpTag, tag);
            result = new EcrPacket(BitSetCodec.encode(message, this.checksumEnabled));

        } else if (channel == ChannelType.FTP_MANAGER) {
            String message = String.format("%s;%s;", ftpTag, tag);
            result = new EcrPacket(message, this.checksumEnabled);

        } else {
            result = new EcrPacket();
        }

        return result;

    }

}
