/*
 * Tender accepted packet. Five setters cover removed, value, type, style and description, and
 * toMessage writes all nine fields as text.
 */
package unnamed;

public class TenderAcceptedMessage implements Packet2 {

    private boolean removed;

    private String removedDescription;

    private String tenderValue;

    private String tenderType;

    private String tenderStyle;

    private String tenderDescription;

    private String tenderCardType;

    private String tenderCardMasked;

    private String tenderCardLast4;

    /**
     * RemovedDescription and the three card fields have no setter, so they keep these values.
     * TenderCardLast4 starts as "0", while the other text fields start empty.
     */
    public TenderAcceptedMessage() {
        removed = false;
        removedDescription = "";
        tenderValue = "";
        tenderType = "";
        tenderStyle = "";
        tenderDescription = "";
        tenderCardType = "";
        tenderCardMasked = "";
        tenderCardLast4 = "0";
    }


    public void setRemoved(boolean removed)
    {
        this.removed = removed;
    }

    public void setTenderValue(String tenderValue)
    {
        this.tenderValue = tenderValue;
    }

    public void setTenderType(String tenderType)
    {
        this.tenderType = tenderType;
    }

    public void setTenderStyle(String tenderStyle)
    {
        this.tenderStyle = tenderStyle;
    }

    public void setTenderDescription(String tenderDescription)
    {
        this.tenderDescription = tenderDescription;
    }

    @Override
    public OutboundType getType() {
        return OutboundType.TenderAccepted;
    }

    @Override
    public OutgoingMessage toMessage() {
        OutgoingMessage msg = new OutgoingMessage(getType());
        // Removed is written as true or false. The other eight fields are sent unchanged, in
        // declaration order.
        msg.addField("Removed", removed ? "true" : "false");
        msg.addField("RemovedDescription", removedDescription);
        msg.addField("TenderValue", tenderValue);
        msg.addField("TenderType", tenderType);
        msg.addField("TenderStyle", tenderStyle);
        msg.addField("TenderDescription", tenderDescription);
        msg.addField("TenderCardType", tenderCardType);
        msg.addField("TenderCardMasked", tenderCardMasked);
        msg.addField("TenderCardLast4", tenderCardLast4);
        return msg;
    }
}
