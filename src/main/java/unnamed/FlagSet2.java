/*
 * Converts a record of three small integers, a label and a set of flags between an EcrPacket and
 * this object, in fixed-width serial or semicolon-separated FTP form. The flags go through
 * BitSetCodec in both directions: decode when reading, and encode into a 2-character column when
 * writing. After a serial parse, the constructor requires the frame rebuilt by buildMessage to be
 * 38 characters long.
 */
package unnamed;

import java.util.BitSet;

public class FlagSet2 implements FrameConverter {

    private final String serialTag = "D";
    private final String typeTag = "q";
    private final String versionTag = "#00";

    public final int channel;
    public final int slot;
    public final int index;
    public final String label;
    /**
     * Holds the BitSet produced by BitSetCodec.decode. buildMessage turns it back into text with
     * BitSetCodec.encode.
     */
    public final BitSet flags;

    private final boolean checksumEnabled;
    private final int recordLength = 38;

    public FlagSet2(EcrPacket stat) throws FiscalException2 {
        String text = stat.getText();
        try {
            if (stat.getChannel() == ChannelType.SERIAL_PORT) {
                // The serial columns are 6–7 channel, 7–9 slot, 9–11 index, 11–31 label and 31–33
                // flags.
                channel = Integer.parseInt(text.substring(6, 7).trim());
                slot = Integer.parseInt(text.substring(7, 9).trim());
                index = Integer.parseInt(text.substring(9,11).trim());
                label = text.substring(11,31).trim();
                flags = BitSetCodec.decode(text.substring(31,33).trim());
                this.checksumEnabled = stat.isTerminated();

                // The body is 1+1+3+1+2+2+20+2 = 32 characters, and the frame text must be 38. A
                // channel of 10 or more widens %1d, and an encoded flags text longer than 2
                // characters widens %2s; either fails with EXCEPTION_13.
                if (this.buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);

            } else if (stat.getChannel() == ChannelType.FTP_MANAGER) {
                // tokens[0] holds the tag and version and is not checked. If the flags token is
                // empty at the end, split drops it and tokens[5] throws.
                String[] tokens = text.split(";");
                channel = Integer.parseInt(tokens[1].trim());
                slot = Integer.parseInt(tokens[2].trim());
                index = Integer.parseInt(tokens[3].trim());
                label = tokens[4].trim();
                flags = BitSetCodec.decode(tokens[5].trim());
                this.checksumEnabled = stat.isTerminated();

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
            // this.channel is used because the parameter named channel hides the int field.
            String message = String.format("%s%s%s%1d%2d%2d%20s%2s", this.serialTag, this.typeTag, this.versionTag, this.channel, this.slot, this.index, this.label, BitSetCodec.encode(flags));
            result = new EcrPacket(BitSetCodec.encode(message, this.checksumEnabled));

        } else if (channel == ChannelType.FTP_MANAGER) {
            String message = String.format("%s%s;%d;%d;%d;%s;%s;", this.typeTag, this.versionTag, this.channel, this.slot, this.index, this.label, BitSetCodec.encode(flags));
            result = new EcrPacket(message, this.checksumEnabled);

        } else {
            result = new EcrPacket();
        }

        return result;

    }

}
