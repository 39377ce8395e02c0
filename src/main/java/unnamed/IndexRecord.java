/*
 * Converts an index entry, made of a one-digit index, a label and a short code, between an
 * EcrPacket and public fields. The incoming packet's isTerminated() result is stored in flag and
 * passed back when buildMessage builds a packet on either channel. A serial parse is followed by a
 * rebuild whose text must be 31 characters long, or EXCEPTION_13 is thrown; other parse failures
 * become EXCEPTION_0E.
 */
package unnamed;

/**
 * Parser for channel D record that carry index entries.
 */
public class IndexRecord implements FrameConverter {

    private final String recordTag = "D";
    private final String subTag    = "D";

    public final int index;
    public final String label;
    public final String shortCode;

    /**
     * Copied from packet.isTerminated() while parsing and handed to the packet builders.
     */
    private final boolean flag;
    private final int expectedLength = 31;

    /**
     * Creates an IndexRecord instance from a framed packet.
     *
     * @param packet the packet to decode
     * @throws FiscalException2 if the packet cannot be parsed
     */
    public IndexRecord(EcrPacket packet) throws FiscalException2 {
        String data = packet.getText();
        try {
            if (packet.getChannel() == ChannelType.SERIAL_PORT) {
                // The index is the single column at index 3, so only the digits 0 to 9 parse from
                // it; anything else raises EXCEPTION_0E.
                index = Integer.parseInt(data.substring(3, 4).trim().trim());
                // label takes 18 columns (4 to 22) and is rebuilt with %-18s; shortCode takes 4
                // columns (22 to 26) and is rebuilt right-aligned with %4s.
                label = data.substring(4, 22).trim();
                shortCode = data.substring(22, 26).trim();
                this.flag = packet.isTerminated();
                // Rebuilding from a serial parse keeps every width, so the length check only fails
                // if the encoded 25-character payload does not yield 31.
                if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != expectedLength) {
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);
                }
            } else if (packet.getChannel() == ChannelType.FTP_MANAGER) {
                String[] parts = data.split(";");
                index = Integer.parseInt(parts[1].trim().trim());
                label = parts[2].trim();
                shortCode = parts[3].trim();
                this.flag = packet.isTerminated();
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
            // The payload is 1 + 1 + 1 + 18 + 4 = 25 characters; a longer label or shortCode makes
            // it wider.
            String payload = String.format(
                    "%s%s%1d%-18s%4s",
                    recordTag,
                    subTag,
                    index,
                    label,
                    shortCode
            );
            return new EcrPacket(BitSetCodec.encode(payload, flag));
        } else if (channelType == ChannelType.FTP_MANAGER) {
            // This form starts with recordTag; the constructor skips parts[0] and reads parts[1]
            // to parts[3].
            String payload = String.format(
                    "%s;%d;%s;%s;",
                    recordTag,
                    index,
                    label,
                    shortCode
            );
            return new EcrPacket(payload, flag);
        }
        return new EcrPacket();
    }
}
