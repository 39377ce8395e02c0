/*
 * Converts a record of six short labels between an EcrPacket and this object. The serial form is
 * six 4-character columns from offset 3, and the FTP form is semicolon-separated. After a serial
 * parse, the constructor requires the frame rebuilt by buildMessage to be 32 characters long. Its
 * flag is fixed at true.
 */
package unnamed;

public class ZoneLabels implements FrameConverter {

    private final String serialTag = "D";
    private final String ftpTag = "K";

    public final String first;
    public final String second;
    public final String third;
    public final String fourth;
    public final String fifth;
    public final String sixth;

    private final boolean checksumEnabled = true;
    private final int recordLength = 32;

    public ZoneLabels(EcrPacket stat) throws FiscalException2 {
        String text = stat.getText();
        try {
            if (stat.getChannel() == ChannelType.SERIAL_PORT) {
                // The columns run 3–7, 7–11, 11–15, 15–19, 19–23 and 23–27. Each is trimmed, and
                // buildMessage re-pads it to the right.
                first  = text.substring( 3, 7).trim();
                second = text.substring( 7,11).trim();
                third  = text.substring(11,15).trim();
                fourth = text.substring(15,19).trim();
                fifth  = text.substring(19,23).trim();
                sixth  = text.substring(23,27).trim();

                // The body is 1+1+6×4 = 26 characters, and the frame text must be 32. A label of 5
                // characters widens its column and fails.
                if (this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);

            } else if (stat.getChannel() == ChannelType.FTP_MANAGER) {
                // split drops trailing empty strings. With a blank sixth label, "K;a;b;c;d;e;;"
                // gives only six tokens, so tokens[6] throws and the result is EXCEPTION_0E.
                String[] tokens = text.split(";");
                first  = tokens[1].trim();
                second = tokens[2].trim();
                third  = tokens[3].trim();
                fourth = tokens[4].trim();
                fifth  = tokens[5].trim();
                sixth  = tokens[6].trim();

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
        if (channel==ChannelType.SERIAL_PORT) {
            // %4s pads but never truncates, so each label must be at most 4 characters to keep the
            // frame at its fixed length.
            String message = String.format("%s%s%4s%4s%4s%4s%4s%4s", serialTag, ftpTag, first, second, third, fourth, fifth, sixth);
            result = new EcrPacket(BitSetCodec.encode(message, this.checksumEnabled));

        } else if (channel==ChannelType.FTP_MANAGER) {
            String message = String.format("%s;%s;%s;%s;%s;%s;%s;",   ftpTag, first, second, third, fourth, fifth, sixth);
            result = new EcrPacket(message, this.checksumEnabled);

        } else {
            result = new EcrPacket();
        }

        return result;

    }

}
