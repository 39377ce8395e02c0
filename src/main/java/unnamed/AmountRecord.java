/*
 * Converts one amount to and from a fixed-width serial record and a ';'-separated FTP record, and
 * builds both forms through buildMessage. Each constructor rebuilds the serial form of the value
 * it holds. If the encoded text is not recordLength characters long, it throws FiscalException2,
 * so only amounts that fit the fixed layout can be constructed.
 */
package unnamed;

/**
 * Rekord z kwota
 */
public class AmountRecord implements FrameConverter {
    private final String prefix = "D";
    private final String kind = "2";
    private final boolean enabled = true;
    /**
     * Compared with the encoded text, not with the 12 characters ("D" + "2" + 10 digits) that
     * String.format produces.
     */
    private final int recordLength = 18;

    public final double amount;

    public AmountRecord(double amount) throws FiscalException2 {
        this.amount = amount;
        // Reality check
        if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
    }

    // Parse
    public AmountRecord(EcrPacket frame) throws FiscalException2 {
        String text = frame.getText();
        try {
            if (frame.getChannel() == ChannelType.SERIAL_PORT) {
                // The amount is read from the 10 characters between index 3 and index 13, trimmed.
                amount = BitSetCodec.parseDouble(text.substring(3, 13).trim(), 0.0);
                // Reality check
                if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);
            } else if (frame.getChannel() == ChannelType.FTP_MANAGER) {
                String[] params = text.split(";");
                amount = BitSetCodec.parseDouble(params[1].trim(), 0.0);
            } else {
                // nieobslugiwany typ kanalu
                throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
            }
        } catch (FiscalException2 p) {
            // Rethrown unchanged so the EXCEPTION_13 from the length check is not turned into
            // EXCEPTION_0E by the next catch.
            throw p;
        } catch (Exception p) {
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
        }
    }

    // Build
    @Override
    public EcrPacket buildMessage(ChannelType channelType) {
        if (channelType == ChannelType.SERIAL_PORT) {
            // %10.0f rounds half up and right-aligns in 10 places, so 1234.56 gives "D2
            // 1235". An amount that needs more than 10 characters widens the field and fails the
            // length check.
            String text = String.format("%s%s%10.0f",
                    prefix, kind, amount);
            return new EcrPacket(BitSetCodec.encode(text, enabled));
        } else if (channelType == ChannelType.FTP_MANAGER) {
            // Gives, for example, "2;1235;". Its second field is what the FTP branch of the
            // parsing constructor reads back.
            String text = String.format("%s;%.0f;",
                    kind, amount);
            return new EcrPacket(text, enabled);
        }
        // Any other channel gets an empty packet from the no-argument constructor.
        return new EcrPacket();
    }
}
