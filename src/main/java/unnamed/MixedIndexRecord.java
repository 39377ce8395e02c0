/*
 * Converts a record of six integers and two strings between an EcrPacket and this object, in a
 * fixed-width serial layout starting at offset 3 or a semicolon-separated FTP layout. The
 * constructor parses according to the packet's channel. For serial input it requires the frame
 * rebuilt by buildMessage to be 53 characters long. Its flag is fixed at true rather than taken
 * from the packet.
 */
package unnamed;

public class MixedIndexRecord implements FrameConverter {
    private final String serialTag = "D";
    private final String ftpTag = "j";

    public final int channel;
    public final String text;
    public final int slot;
    public final int group;
    public final String code;
    public final int start;
    public final int step;
    public final int end;

    private final boolean checksumEnabled = true;
    private final int recordLength = 53;

    public MixedIndexRecord(EcrPacket stat) throws FiscalException2 {
        String text = stat.getText();
        try {
            if (stat.getChannel() == ChannelType.SERIAL_PORT) {
                // The serial columns are 3–4 channel, 4–34 text, 34–36 slot, 36–37 group, 37–43
                // code, 43–45 start, 45–46 step and 46–48 end.
                channel = Integer.parseInt(text.substring(3, 4).trim());
                // The constructor's local text hides the field, so the field must be written
                // through this.text.
                this.text= text.substring(4, 34).trim();
                slot = Integer.parseInt(text.substring(34,36).trim());
                group = Integer.parseInt(text.substring(36,37).trim());
                code = text.substring(37,43).trim();
                start = Integer.parseInt(text.substring(43,45).trim());
                step = Integer.parseInt(text.substring(45,46).trim());
                end = Integer.parseInt(text.substring(46,48).trim());

                // The body is 1+1+1+30+2+1+6+2+1+2 = 47 characters, and the frame text must be 53.
                // Channel, group and step must each fit one character, so 0–9; a value of 10
                // fails.
                if (this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);

            } else if (stat.getChannel() == ChannelType.FTP_MANAGER) {
                // A ';' inside the text token shifts every later token, so the integer parses fail
                // and the result is EXCEPTION_0E.
                String[] tokens = text.split(";");
                channel = Integer.parseInt(tokens[1].trim());
                this.text = tokens[2].trim();
                slot = Integer.parseInt(tokens[3].trim());
                group = Integer.parseInt(tokens[4].trim());
                code = tokens[5].trim();
                start = Integer.parseInt(tokens[6].trim());
                step = Integer.parseInt(tokens[7].trim());
                end = Integer.parseInt(tokens[8].trim());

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
            // The parameter named channel hides the field, so the fields are read through this.
            String message = String.format("%s%s%1d%30s%2d%1d%6s%2d%1d%2d", serialTag, ftpTag, this.channel, this.text, this.slot, this.group, this.code, this.start, this.step, this.end);
            result = new EcrPacket(BitSetCodec.encode(message, this.checksumEnabled));

        } else if (channel == ChannelType.FTP_MANAGER) {
            String message = String.format("%s;%d;%s;%d;%d;%s;%d;%d;%d;", ftpTag, this.channel, this.text, this.slot, this.group, this.code, this.start, this.step, this.end);
            result = new EcrPacket(message, this.checksumEnabled);

        } else {
            result = new EcrPacket();
        }

        return result;

    }

}
