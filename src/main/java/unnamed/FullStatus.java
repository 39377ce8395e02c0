/*
 * Converts a record of an index, three whole-number values and five code strings between an
 * EcrPacket and this object. The record can come from explicit values or from a serial or FTP
 * packet. Both constructors check that the serial frame built by buildMessage has 65 characters of
 * text. The serial code columns are kept with their padding, so a parsed record rebuilds to the
 * same column widths.
 */
package unnamed;

public class FullStatus implements FrameConverter {
    private final String serialTag = "D";
    private final String ftpTag = "p";

    public final int index;
    public final double minValue;
    public final double maxValue;
    public final double nominal;
    public final String code1;
    public final String code2;
    public final String code3;
    public final String code4;
    public final String code5;

    private final boolean checksumEnabled = true;
    private final int recordLength = 65;

    /**
     * The channel argument is stored in index. A wrong length raises EXCEPTION_0E here, whereas
     * the parsing constructor raises EXCEPTION_13.
     */
    public FullStatus(int channel, double minValue, double maxValue, double nominal, String code1, String code2, String code3, String code4, String code5) throws FiscalException2 {
        this.index = channel;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.nominal = nominal;
        this.code1 = code1;
        this.code2 = code2;
        this.code3 = code3;
        this.code4 = code4;
        this.code5 = code5;

        if (this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
    }

    public FullStatus(EcrPacket stat) throws FiscalException2 {
        String text = stat.getText();
        try {
            if (stat.getChannel() == ChannelType.SERIAL_PORT) {
                // The column is not trimmed, so a space at offset 3 makes parseInt throw. The
                // index must therefore be a single digit 0–9.
                index = Integer.parseInt(text.substring(3, 4));
                minValue = BitSetCodec.parseDouble(text.substring(4, 14).trim(), 0);
                maxValue = BitSetCodec.parseDouble(text.substring(14, 24).trim(), 0);
                nominal = BitSetCodec.parseDouble(text.substring(24, 34).trim(), 0);
                // The code columns 34–44, 44–48, 48–52, 52–57 and 57–60 are not trimmed. Their
                // widths match the output columns, so rebuilding restores the same text.
                code1 = text.substring(34, 44);
                code2 = text.substring(44, 48);
                code3 = text.substring(48, 52);
                code4 = text.substring(52, 57);
                code5 = text.substring(57, 60);

                // The body is 1+1+1+10+10+10+10+4+4+5+3 = 59 characters for a one-digit index, and
                // the frame text must be 65. An index of 10 is written by %d as two characters and
                // fails.
                if (this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);

            } else if (stat.getChannel() == ChannelType.FTP_MANAGER) {
                String[] tokens = text.split(";");
                // Only the numeric tokens are trimmed. " 3" here makes parseInt throw, and code
                // tokens keep any surrounding spaces.
                index = Integer.parseInt(tokens[1]);
                minValue = BitSetCodec.parseDouble(tokens[2].trim(), 0);
                maxValue = BitSetCodec.parseDouble(tokens[3].trim(), 0);
                nominal = BitSetCodec.parseDouble(tokens[4].trim(), 0);
                code1 = tokens[5];
                code2 = tokens[6];
                code3 = tokens[7];
                code4 = tokens[8];
                code5 = tokens[9];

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
            // Index uses unpadded %d, and the numbers round to whole values, for example 99.5 is
            // written as ten-wide "100".
            String message = String.format("%s%s%d%10.0f%10.0f%10.0f%10s%4s%4s%5s%3s", serialTag, ftpTag, index, minValue, maxValue, nominal, code1, code2, code3, code4, code5);
            result = new EcrPacket(BitSetCodec.encode(message, this.checksumEnabled));

        } else if (channel == ChannelType.FTP_MANAGER) {
            // The FTP form also rounds the three values with %.0f.
            String message = String.format("%s;%d;%.0f;%.0f;%.0f;%s;%s;%s;%s;%s;", ftpTag,index, minValue, maxValue, nominal, code1, code2, code3, code4, code5);
            result = new EcrPacket(message, this.checksumEnabled);

        } else {
            result = new EcrPacket();
        }

        return result;

    }
}
