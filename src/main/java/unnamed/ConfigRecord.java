/*
 * Carries seven short configuration values and converts them to a fixed-width serial record or a
 * ';'-separated FTP record. The value constructor and the serial parsing branch both rebuild the
 * serial form. They throw FiscalException2 when its encoded length differs from recordLength, so
 * every value must fit its four-character column.
 */
package unnamed;

/**
 * Rekord z konfiguracja
 */
public class ConfigRecord implements FrameConverter {
    private final String prefix = "D";
    private final String version = "0";
    private final boolean enabled = true;
    /**
     * Compared with the encoded text. Before encoding, the formatted text is 2 + 7 × 4 = 30
     * characters.
     */
    private final int recordLength = 36;

    public final String sellerNo;
    public final String orderNo;
    public final String taxNo;
    public final String cashNo;
    public final String tableNo;
    public final String flagsNo;
    public final String checksum;

    public ConfigRecord(String sellerNo, String orderNo, String taxNo, String cashNo, String tableNo, String flagsNo, String checksum) throws FiscalException2 {
        this.sellerNo = sellerNo;
        this.orderNo = orderNo;
        this.taxNo = taxNo;
        this.cashNo = cashNo;
        this.tableNo = tableNo;
        this.flagsNo = flagsNo;
        this.checksum = checksum;
        // Reality check
        if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
    }

    // Parse
    public ConfigRecord(EcrPacket frame) throws FiscalException2 {
        String text = frame.getText();
        try {
            if (frame.getChannel() == ChannelType.SERIAL_PORT) {
                // Reads seven four-character columns from index 3 to index 31. Each is trimmed, so
                // padding and any leading or trailing spaces in a value are lost.
                sellerNo = text.substring(3, 7).trim();
                orderNo = text.substring(7, 11).trim();
                taxNo = text.substring(11, 15).trim();
                cashNo = text.substring(15, 19).trim();
                tableNo = text.substring(19, 23).trim();
                flagsNo = text.substring(23, 27).trim();
                checksum = text.substring(27, 31).trim();
                // Reality check
                if (buildMessage(ChannelType.SERIAL_PORT).getText().length() != recordLength)
                    throw new FiscalException2(ErrorCode2.EXCEPTION_13);
            } else if (frame.getChannel() == ChannelType.FTP_MANAGER) {
                // params[0] holds the version field and params[1] to params[7] hold the seven
                // values in build order. Fewer fields throw ArrayIndexOutOfBoundsException, which
                // is reported as EXCEPTION_0E.
                String[] params = text.split(";");
                sellerNo = params[1].trim();
                orderNo = params[2].trim();
                taxNo = params[3].trim();
                cashNo = params[4].trim();
                tableNo = params[5].trim();
                flagsNo = params[6].trim();
                checksum = params[7].trim();
            } else {
                // nieobslugiwany typ kanalu
                throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
            }
        } catch (FiscalException2 p) {
            // Rethrown unchanged so the EXCEPTION_13 from the length check keeps its code.
            throw p;
        } catch (Exception p) {
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
        }
    }

    // Build
    @Override
    public EcrPacket buildMessage(ChannelType channelType) {
        if (channelType == ChannelType.SERIAL_PORT) {
            // %4s right-aligns each value, so a sellerNo of "12" becomes "  12". A value longer
            // than four characters is not cut and makes the record too long.
            String text = String.format("%s%s%4s%4s%4s%4s%4s%4s%4s",
                    prefix, version, sellerNo, orderNo, taxNo, cashNo, tableNo, flagsNo, checksum);
            return new EcrPacket(BitSetCodec.encode(text, enabled));
        } else if (channelType == ChannelType.FTP_MANAGER) {
            // Ends with a trailing ';', which split drops when the record is parsed back.
            String text = String.format("%s;%s;%s;%s;%s;%s;%s;%s;",
                    version, sellerNo, orderNo, taxNo, cashNo, tableNo, flagsNo, checksum);
            return new EcrPacket(text, enabled);
        }
        return new EcrPacket();
    }
}
