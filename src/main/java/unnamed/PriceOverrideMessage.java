/*
 * Price override reply. toMessage writes Success as true or false, false unless set, and then
 * Value as the stored text, which starts as "0".
 */
package unnamed;

public class PriceOverrideMessage implements Packet2 {

    private boolean success = false;

    private String value;

    public PriceOverrideMessage() {
        value = "0";
    }


    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    @Override
    public OutboundType getType() {
        return OutboundType.PriceOverrideResponse;
    }

    @Override
    public OutgoingMessage toMessage() {
        OutgoingMessage msg = new OutgoingMessage(getType());
        msg.addField("Success", success ? "true" : "false");
        msg.addField("Value", value);
        return msg;
    }
}
