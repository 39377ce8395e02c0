/*
 * Heartbeat packet: toMessage creates an OutgoingMessage of type PosHeartbeat and adds no fields
 * to it.
 */
package unnamed;

public class HeartbeatMessage implements Packet2 {

    private String value;

    public HeartbeatMessage() {
        value = "";
    }


    public void setValue(String value)
    {
        this.value = value;
    }

    @Override
    public OutboundType getType() {
        return OutboundType.PosHeartbeat;
    }

    @Override
    public OutgoingMessage toMessage() {
        return new OutgoingMessage(getType());
    }
}
