/*
 * Builds an "@" header record from serial, preamble type, name, record size and timestamp. The
 * serial-port form is fixed-width and BitSetCodec-encoded with the flag set to true, the FTP form
 * is semicolon-separated, and other channels yield an empty packet.
 */
package unnamed;

public class ContainerRecord implements FrameConverter {

    private String label;
    public int preambleType;
    public int serial;
    public String name;
    public int recordSize;
    public String timestamp;

    @Override
    public EcrPacket buildMessage(ChannelType channelType) {
        if (channelType == ChannelType.SERIAL_PORT) {
            // The constant 3 follows the 40-character right-aligned name in both forms, and serial
            // is written before preambleType.
            String recordText = String.format("%s%s%s%6d%1d%40s%1d%6d%s",
                    "D",
                    "@",
                    label,
                    serial,
                    preambleType,
                    name,
                    3,
                    recordSize,
                    timestamp);
            return new EcrPacket(BitSetCodec.encode(recordText, true));
        } else if (channelType == ChannelType.FTP_MANAGER) {
            String recordTextFTP = String.format("%s%s;%d;%d;%s;%d;%d;%s;",
                    "@",
                    label,
                    serial,
                    preambleType,
                    name,
                    3,
                    recordSize,
                    timestamp);
            return new EcrPacket(recordTextFTP, true);
        }
        return new EcrPacket();
    }
}
