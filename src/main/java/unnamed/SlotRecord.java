/*
 * Converts a slot record, made of channel, slot, label, code, count and two flag sets, between an
 * EcrPacket and public fields. The incoming packet's isTerminated() result is kept in strictLength
 * and reused by buildMessage on both channels. A serial parse is rebuilt at once, and its text
 * must be 60 characters long or EXCEPTION_13 is thrown; any other parse failure becomes
 * EXCEPTION_0E.
 */
package unnamed;

import java.util.BitSet;

/**
 * Parser for channel D record that configures the group.
 */
public class SlotRecord implements FrameConverter {

    private final String recordTag = "D";
    private final String subTag    = "D";
    private final String versionTag= "#00";

    public final int channel;
    public final int slot;
    public final String label;
    public final String code;
    public final int count;
    public final BitSet maskF;
    public final BitSet maskG;

    /**
     * Copied from packet.isTerminated() while parsing and handed to the packet builders.
     */
    private final boolean strictLength;
    private final int expectedLength = 60;

    /**
     * Creates a SlotRecord instance from a framed packet.
     *
     * @param packet the packet to decode
     * @throws FiscalException2 if the packet cannot be parsed
     */
    public SlotRecord(EcrPacket packet) throws FiscalException2 {
        String data = packet.getText();
        try {
            if (packet.getChannel() == ChannelType.SERIAL_PORT) {
                // Serial columns: channel at 6, slot at 7 to 9, label at 9 to 29, code at 29 to
                // 37, count at 37 to 39, maskF at 39 to 47, maskG at 47 to 55.
                channel = Integer.parseInt(data.substring(6, 7).trim());
                slot = Integer.parseInt(data.substring(7, 9).trim());
                label = data.substring(9, 29).trim();
                code = data.substring(29, 37).trim();
                count = Integer.parseInt(data.substring(37, 39).trim());
                maskF = BitSetCodec.decode(data.substring(39, 47).trim());
                maskG = BitSetCodec.decode(data.substring(47, 55).trim());
                strictLength = packet.isTerminated();
                // The payload is 1 + 1 + 3 + 1 + 2 + 20 + 8 + 2 + 8 + 8 = 54 characters, and the
                // resulting text must measure 60. A count or slot above 99, or a label over 20
                // characters, widens it.
                if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != expectedLength) {
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);
                }
            } else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
                // In the form buildMessage writes, parts[0] is recordTag plus versionTag, and
                // parts[1] to parts[7] follow the serial field order.
                String[] parts = data.split(";");
                channel = Integer.parseInt(parts[1].trim());
                slot = Integer.parseInt(parts[2].trim());
                label = parts[3].trim();
                code = parts[4].trim();
                count = Integer.parseInt(parts[5].trim());
                maskF = BitSetCodec.decode(parts[6].trim());
                maskG = BitSetCodec.decode(parts[7].trim());
                strictLength = packet.isTerminated();
            } else {
                throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
            }
        } catch (FiscalException2 ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
        }
    }

    @Override
    public EcrPacket buildMessage (ChannelType channelType){

        if (channelType == ChannelType.SERIAL_PORT) {
            // %2d and %20s right-align: slot 5 becomes " 5", and label "AB" gets 18 leading
            // spaces. The constructor trims those spaces, so the values round-trip.
            String payload = String.format(
                    "%s%s%s%1d%2d%20s%8s%2d%8s%8s",
                    recordTag,
                    subTag,
                    versionTag,
                    channel,
                    slot,
                    label,
                    code,
                    count,
                    BitSetCodec.encode(maskF),
                    BitSetCodec.encode(maskG)
            );
            return new EcrPacket(BitSetCodec.encode(payload, strictLength));
        } else if (channelType == ChannelType.FTP_MANAGER) {
            // This form omits subTag and writes numbers as plain %d, each followed by ';'.
            String payload = String.format(
                    "%s%s;%d;%d;%s;%s;%d;%s;%s;",
                    recordTag,
                    versionTag,
                    channel,
                    slot,
                    label,
                    code,
                    count,
                    BitSetCodec.encode(maskF),
                    BitSetCodec.encode(maskG)
            );
            return new EcrPacket(payload, strictLength);
        }
        return new EcrPacket();
    }
}
