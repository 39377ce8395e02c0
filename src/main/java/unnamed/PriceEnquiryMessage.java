/*
 * Price enquiry reply. Three setters fill the item code, description and price, each empty by
 * default, and toMessage sends them unchanged as ItemCode, ItemDesc and ItemPrice. The price is
 * text, so any formatting must happen before setItemPrice.
 */
package unnamed;

public class PriceEnquiryMessage implements Packet2 {

    private String itemCode;

    private String itemDesc;

    private String itemPrice;

    public PriceEnquiryMessage() {
        itemCode = "";
        itemDesc = "";
        itemPrice = "";
    }


    public void setItemCode(String itemCode)
    {
        this.itemCode = itemCode;
    }

    public void setItemDesc(String itemDesc)
    {
        this.itemDesc = itemDesc;
    }

    public void setItemPrice(String itemPrice)
    {
        this.itemPrice = itemPrice;
    }

    @Override
    public OutboundType getType() {
        return OutboundType.PriceEnquiryResponse;
    }

    @Override
    public OutgoingMessage toMessage() {
        OutgoingMessage msg = new OutgoingMessage(getType());
        msg.addField("ItemCode", itemCode);
        msg.addField("ItemDesc", itemDesc);
        msg.addField("ItemPrice", itemPrice);
        return msg;
    }
}
