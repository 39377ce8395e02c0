/*
 * Parses a named total, with its code and amount, from a fixed-width serial record or a
 * ';'-separated FTP record, and rebuilds either form. Serial parsing ends with a rebuild whose
 * encoded length must equal recordLength, or it throws EXCEPTION_13. Other failures become
 * EXCEPTION_0E.
 */
package unnamed;

/**
 * Rekord z definicja sumy
 */
public class TotalRecord implements FrameConverter {
    private final String prefix = "D";
    private final String kindA = "A";
    private final String header = "#09";
    private final boolean enabled = true;
    private final int recordLength = 47;

    public final String code;
    public final String name;
    public final double amount;

    // Parse
    public TotalRecord(EcrPacket frame) throws FiscalException2 {
        String text = frame.getText();
        try {
            if (frame.getChannel() == ChannelType.SERIAL_PORT) {
                // Columns start at index 6: code 4, name 12 and amount 20 characters, each
                // trimmed.
                code = text.substring(6, 10).trim();
                name = text.substring(10, 22).trim();
                amount = BitSetCodec.parseDouble(text.substring(22, 42).trim(), 0.0);
                // Reality check
                if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);
            } else if (frame.getChannel() == ChannelType.FTP_MANAGER) {
                // params[0] holds "A#09", followed by the code, the name and the amount.
                String[] params = text.split(";");
                code = params[1].trim();
                name = params[2].trim();
                amount = BitSetCodec.parseDouble(params[3].trim(), 0.0);
            } else {
                // nieobslugiwany typ kanalu
                throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
            }
        } catch (FiscalException2 e) {
            // Rethrown so the length-check code is not replaced by EXCEPTION_0E.
            throw e;
        } catch (Exception p) {
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
        }
    }

    // Build
    @Override
    public EcrPacket buildMessage(ChannelType channelType) {
        if (channelType == ChannelType.SERIAL_PORT) {
            // This is 5 + 4 + 12 + 20 = 41 characters before encoding. The amount loses its
            // fraction: 12.5 becomes "13" because %.0f rounds half up.
            String text = String.format("%s%s%s%4s%12s%20.0f",
                    prefix, kindA, header, code, name, amount);
            return new EcrPacket(BitSetCodec.encode(text, enabled));
        } else if (channelType == ChannelType.FTP_MANAGER) {
            // The FTP form rounds the amount the same way, giving for example "A#09;T1;Cash;13;".
            String text = String.format("%s%s;%s;%s;%.0f;",
                    kindA, header, code, name, amount);
            return new EcrPacket(text, enabled);
        }
        return new EcrPacket();
    }
}
