/*
 * Serializes one sale item as an "&" record tagged "#00" with the VAT index, name, price,
 * quantity, discount and charge limits and amounts, and the item index last. The serial form is
 * fixed-width and BitSetCodec-encoded, the FTP form starts with "&#00" as one field followed by
 * semicolon-separated values, and other channels get an empty packet.
 */
package unnamed;

public class ItemRecord2 implements FrameConverter {

    public double index;
    public String name;
    public double itemPrice;
    public double quantity;
    public double discountRateLimit;
    public double discount;
    public double chargeRateLimit;
    public double charge;
    public int vatIndex;
    private boolean last;

    @Override
    public EcrPacket buildMessage(ChannelType channelType) {
        if (channelType == ChannelType.SERIAL_PORT) {
            // The widths are 2 for vatIndex, 20 for the name, 10 each for price, quantity,
            // discount limit and discount, and 20 each for charge limit, charge and index. All are
            // right-aligned and amounts are rounded, so a quantity of 2.5 prints as "3"; the
            // record is 127 characters when every value fits.
            String recordText = String.format("%s%s%s%2d%20s%10.0f%10.0f%10.0f%10.0f%20.0f%20.0f%20.0f",
                    "D",
                    "&",
                    "#00",
                    vatIndex,
                    name,
                    itemPrice,
                    quantity,
                    discountRateLimit,
                    discount,
                    chargeRateLimit,
                    charge,
                    index);
            return new EcrPacket(BitSetCodec.encode(recordText, last));
        } else if (channelType == ChannelType.FTP_MANAGER) {
            String recordTextFTP = String.format("%s%s;%d;%s;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;%.0f;",
                    "&",
                    "#00",
                    vatIndex,
                    name,
                    itemPrice,
                    quantity,
                    discountRateLimit,
                    discount,
                    chargeRateLimit,
                    charge,
                    index);
            return new EcrPacket(recordTextFTP, last);
        }
        return new EcrPacket();
    }
}
