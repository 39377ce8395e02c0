/*
 * Parses a department or seller definition from a fixed-width serial record or a ';'-separated FTP
 * record, and can rebuild it in either form. There is only a parsing constructor. For serial input
 * it rebuilds the record and rejects it with EXCEPTION_13 when the encoded length is not
 * recordLength; any other parse failure on either channel surfaces as EXCEPTION_0E.
 */
package unnamed;

/**
 * Rekord z definicja dzialu / sprzedaznika
 */
public class DeviceRecord implements FrameConverter {
    private final String prefix = "D";
    private final String kindA = "A";
    private final String header = "#01";
    private final boolean enabled = true;
    private final int recordLength = 67;

    public final int channel;
    public final int station;
    public final int group;
    public final String label;
    public final String text;
    public final int number;
    public final String date;
    public final String time;

    // Parse
    public DeviceRecord(EcrPacket frame) throws FiscalException2 {
        String text = frame.getText();
        try {
            if (frame.getChannel() == ChannelType.SERIAL_PORT) {
                // Columns start at index 6: channel 1, station 3, group 2, label 16, text 16,
                // number 2, date 8 and time 8 characters. A blank or non-digit numeric column
                // makes parseInt throw.
                channel = Integer.parseInt(text.substring(6, 7).trim());
                station = Integer.parseInt(text.substring(7, 10).trim());
                group = Integer.parseInt(text.substring(10, 12).trim());
                label = text.substring(12, 28).trim();
                // this. is needed because the local variable text, which holds the frame's text,
                // shadows the field.
                this.text = text.substring(28, 44).trim();
                number = Integer.parseInt(text.substring(44, 46).trim());
                date = text.substring(46, 54).trim();
                time = text.substring(54, 62).trim();
                // Reality check
                if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);
            } else if (frame.getChannel() == ChannelType.FTP_MANAGER) {
                // params[0] is the "A#01" tag, and params[1] to params[8] follow the build order.
                String[] params = text.split(";");
                channel = Integer.parseInt(params[1].trim());
                station = Integer.parseInt(params[2].trim());
                group = Integer.parseInt(params[3].trim());
                label = params[4].trim();
                this.text = params[5].trim();
                number = Integer.parseInt(params[6].trim());
                date = params[7].trim();
                time = params[8].trim();
            } else {
                // nieobslugiwany typ kanalu
                throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
            }
        } catch (FiscalException2 p) {
            throw p;
        } catch (Exception p) {
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
        }
    }

    // Build
    @Override
    public EcrPacket buildMessage(ChannelType channelType) {
        if (channelType == ChannelType.SERIAL_PORT) {
            // Before encoding this is 5 + 1 + 3 + 2 + 16 + 16 + 2 + 8 + 8 = 61 characters. A
            // channel above 9, a station above 999 or a label over 16 characters widens its column
            // and breaks the length check.
            String text = String.format("%s%s%s%1d%3d%2d%16s%16s%2d%8s%8s",
                    prefix, kindA, header, channel, station, group, label, this.text, number, date, time);
            return new EcrPacket(BitSetCodec.encode(text, enabled));
        } else if (channelType == ChannelType.FTP_MANAGER) {
            String text = String.format("%s%s;%d;%d;%d;%s;%s;%d;%s;%s;",
                    kindA, header, channel, station, group, label, this.text, number, date, time);
            return new EcrPacket(text, enabled);
        }
        return new EcrPacket();
    }
}
