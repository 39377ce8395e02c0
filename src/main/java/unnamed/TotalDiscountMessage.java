/*
 * Total discount reply, shaped like the price override reply. Success is sent as true or false,
 * false by default, and Value as text that starts as "0".
 */
package unnamed;

public class TotalDiscountMessage implements Packet2 {

    private boolean success;

    private String value;

    public TotalDiscountMessage() {
        success = false;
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
        return OutboundType.TotalDiscountResponse;
    }

    @Override
    public OutgoingMessage toMessage() {
        OutgoingMessage msg = new OutgoingMessage(getType());
        msg.addField("Success", success ? "true" : "false");
        msg.addField("Value", value);
        return msg;
    }
}
