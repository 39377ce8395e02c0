/*
 * Converts a slot information record, made of a channel digit, a slot number, a label and a flag
 * set, between an EcrPacket and public fields. The incoming packet's isTerminated() result is
 * stored in strictLength and reused by buildMessage on both channels. A serial parse is rebuilt at
 * once, and the text must be 42 characters long or EXCEPTION_13 is thrown; other parse failures
 * become EXCEPTION_0E.
 */
package unnamed;

import java.util.BitSet;

/**
 * Parser for channel D record type object #01.
 */
public class SlotInfoRecord implements FrameConverter {

    private final String recordTag = "D";
    private final String subTag    = "D";
    private final String typeCode  = "#01";

    public final int channel;
    public final int slot;
    public final String label;
    public final BitSet mask;

    /**
     * Copied from packet.isTerminated() while parsing and handed to the packet builders.
     */
    private final boolean strictLength;
    private final int expectedLength = 42;

    /**
     * Creates a SlotInfoRecord instance from a framed packet.
     *
     * @param packet the packet to decode
     * @throws FiscalException2 if the packet cannot be parsed
     */
    public SlotInfoRecord(EcrPacket packet) throws FiscalException2 {
        String data = packet.getText();
        try {
            if (packet.getChannel() == ChannelType.SERIAL_PORT) {
                // Serial columns: channel at 6, slot at 7 to 9, label at 9 to 29, mask at 29 to
                // 37.
                channel = Integer.parseInt(data.substring(6, 7).trim());
                // Trim lets both " 5" and "05" parse to 5; %02d writes it back as "05".
                slot = Integer.parseInt(data.substring(7, 9).trim());
                label = data.substring(9, 29).trim();
                mask = BitSetCodec.decode(data.substring(29, 37).trim());
                strictLength = packet.isTerminated();
                // The payload is 1 + 1 + 3 + 1 + 2 + 20 + 8 = 36 characters. A slot above 99 or a
                // mask code over 8 characters widens it and fails the comparison with 42.
                if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != expectedLength) {
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);
                }
            } else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
                // In the form buildMessage writes, parts[0] is recordTag plus typeCode, followed
                // by four fields.
                String[] parts = data.split(";");
                channel = Integer.parseInt(parts[1].trim());
                slot = Integer.parseInt(parts[2].trim());
                label = parts[3].trim();
                mask = BitSetCodec.decode(parts[4].trim());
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
            // %-20s pads the label with trailing spaces, which the constructor's trim removes
            // again.
            String payload = String.format(
                    "%s%s%s%1d%02d%-20s%8s",
                    recordTag,
                    subTag,
                    typeCode,
                    channel,
                    slot,
                    label,
                    BitSetCodec.encode(mask)
            );
            return new EcrPacket(BitSetCodec.encode(payload, strictLength));
        } else if (channelType == ChannelType.FTP_MANAGER) {
            // This form omits subTag and ends every field with ';'.
            String payload = String.format(
                    "%s%s;%d;%d;%s;%s;",
                    recordTag,
                    typeCode,
                    channel,
                    slot,
                    label,
                    BitSetCodec.encode(mask)
            );
            return new EcrPacket(payload, strictLength);
        }
        return new EcrPacket();
    }
}
