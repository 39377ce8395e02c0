/*
 * Writes an item identifier, a group identifier and a group name as an "e" record. The serial form
 * is "De" plus widths 4, 4 and 5, which is 15 characters. The FTP form is "e;item;group;name;",
 * and other channels get an empty packet.
 */
package unnamed;

public class CodeRecord2 implements FrameConverter {

    public String itemIdentifier;
    public String groupIdentifier;
    public String groupName;

    @Override
    public EcrPacket buildMessage(ChannelType channelType) {
        if (channelType == ChannelType.SERIAL_PORT) {
            // These widths are minimums, so a longer string widens the record instead of being
            // cut.
            String recordText = String.format("%s%s%4s%4s%5s",
                    "D",
                    "e",
                    itemIdentifier,
                    groupIdentifier,
                    groupName);
            return new EcrPacket(BitSetCodec.encode(recordText, true));
        } else if (channelType == ChannelType.FTP_MANAGER) {
            String recordTextFTP = String.format("%s;%s;%s;%s;",
                    "e",
                    itemIdentifier,
                    groupIdentifier,
                    groupName);
            return new EcrPacket(recordTextFTP, true);
        }
        return new EcrPacket();
    }
}
