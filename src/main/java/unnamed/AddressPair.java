/*
 * Converts a record of two strings between an EcrPacket and this object, in a fixed-width serial
 * layout or a semicolon-separated FTP layout chosen by the packet's channel. The constructor reads
 * the fields for that channel. For serial input it then rebuilds the frame with buildMessage and
 * rejects it unless the frame text is 44 characters. buildMessage writes the fields back out in
 * the layout of whichever channel it is given.
 */
package unnamed;

public class AddressPair implements FrameConverter {
    private final String serialTag = "D";
    private final String ftpTag = "h";

    public final String first;
    public final String second;

    private final boolean checksumEnabled;
    private final int recordLength = 44;

    public AddressPair(EcrPacket stat) throws FiscalException2 {
        String text = stat.getText();
        try {
            if (stat.getChannel() == ChannelType.SERIAL_PORT) {
                // The fields sit at offsets 3–21 and 21–39. Trimming drops their padding, so on
                // output they come back right-aligned: "AB" plus 16 spaces is rebuilt as 16 spaces
                // plus "AB".
                first  = text.substring( 3,21).trim();
                second = text.substring(21,39).trim();
                this.checksumEnabled = stat.isTerminated();

                // This must come after every field and checksumEnabled are assigned, because
                // buildMessage reads them. The format yields 1+1+18+18 = 38 characters, and the
                // frame text must total 44.
                if (this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);

            } else if (stat.getChannel() == ChannelType.FTP_MANAGER) {
                String[] tokens = text.split(";");
                first  = tokens[1].trim();
                second = tokens[2].trim();
                this.checksumEnabled = stat.isTerminated();

            } else {
                throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
            }

        } catch (FiscalException2 e) {
            // The error is rethrown unchanged so that the EXCEPTION_13 length error is not
            // replaced by EXCEPTION_0E in the catch below.
            throw e;
        } catch (Exception e) {
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
        }
    }

    @Override
    public EcrPacket buildMessage(ChannelType channel) {
        EcrPacket result;
        if (channel == ChannelType.SERIAL_PORT) {
            // %18s pads but never truncates, so a 19-character field lengthens the frame and fails
            // the constructor's length check.
            String message = String.format("%s%s%18s%18s", serialTag, ftpTag, first, second);
            result = new EcrPacket(BitSetCodec.encode(message, this.checksumEnabled));

        } else if (channel == ChannelType.FTP_MANAGER) {
            String message = String.format("%s;%s;%s;", ftpTag, first, second);
            result = new EcrPacket(message, this.checksumEnabled);

        } else {
            // Any channel other than serial or FTP gets an empty packet here; the constructor
            // rejects those channels instead.
            result = new EcrPacket();
        }

        return result;

    }

}
