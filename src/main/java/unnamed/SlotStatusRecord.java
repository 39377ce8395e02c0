/*
 * Converts a slot status record, made of channel, slot, label and two flag sets, between an
 * EcrPacket and public fields. The incoming packet's isTerminated() result is kept in strictLength
 * and reused by buildMessage on both channels. A serial parse is rebuilt at once, and its text
 * must be 50 characters long or EXCEPTION_13 is thrown; other parse failures become EXCEPTION_0E.
 */
package unnamed;

import java.util.BitSet;

/**
 * Parser for channel D record type object #02.
 */
public class SlotStatusRecord implements FrameConverter {

    private final String recordTag = "D";
    private final String subTag    = "D";
    private final String versionTag= "#02";

    public final int channel;
    public final int slot;
    public final String label;
    public final BitSet maskD;
    public final BitSet maskE;

    /**
     * Copied from packet.isTerminated() while parsing and handed to the packet builders.
     */
    private final boolean strictLength;
    private final int expectedLength = 50;

    /**
     * Creates a SlotStatusRecord instance from a framed packet.
     *
     * @param packet the packet to decode
     * @throws FiscalException2 if the packet cannot be parsed
     */
    public SlotStatusRecord(EcrPacket packet) throws FiscalException2 {
        String data = packet.getText();
        try {
            if (packet.getChannel() == ChannelType.SERIAL_PORT) {
                // Serial columns: channel at 6, slot at 7 to 9, label at 9 to 29, maskD at 29 to
                // 37, maskE at 37 to 45.
                channel = Integer.parseInt(data.substring(6, 7).trim());
                slot = Integer.parseInt(data.substring(7, 9).trim());
                label = data.substring(9, 29).trim();
                maskD = BitSetCodec.decode(data.substring(29, 37).trim());
                maskE = BitSetCodec.decode(data.substring(37, 45).trim());
                strictLength = packet.isTerminated();
                // The payload is 1 + 1 + 3 + 1 + 2 + 20 + 8 + 8 = 44 characters, and the resulting
                // text must measure 50. A slot above 99 or a label over 20 characters makes it
                // longer.
                if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != expectedLength) {
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);
                }
            } else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
                // In the form buildMessage writes, parts[0] is recordTag plus versionTag, and
                // parts[1] to parts[5] follow the serial field order.
                String[] parts = data.split(";");
                channel = Integer.parseInt(parts[1].trim());
                slot = Integer.parseInt(parts[2].trim());
                label = parts[3].trim();
                maskD = BitSetCodec.decode(parts[4].trim());
                maskE = BitSetCodec.decode(parts[5].trim());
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
            // %02d writes slot 7 as "07", and %-20s pads the label with trailing spaces; the
            // constructor's trim undoes both.
            String payload = String.format(
                    "%s%s%s%1d%02d%-20s%8s%8s",
                    recordTag,
                    subTag,
                    versionTag,
                    channel,
                    slot,
                    label,
                    BitSetCodec.encode(maskD),
                    BitSetCodec.encode(maskE)
            );
            return new EcrPacket(BitSetCodec.encode(payload, strictLength));
        } else if (channelType == ChannelType.FTP_MANAGER) {
            // This form omits subTag and ends every field with ';'.
            String payload = String.format(
                    "%s%s;%d;%d;%s;%s;%s;",
                    recordTag,
                    versionTag,
                    channel,
                    slot,
                    label,
                    BitSetCodec.encode(maskD),
                    BitSetCodec.encode(maskE)
            );
            return new EcrPacket(payload, strictLength);
        }
        return new EcrPacket();
    }
}
