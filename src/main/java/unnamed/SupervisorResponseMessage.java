/*
 * Supervisor response packet with the same single ID field as the menu packet, sent with type
 * SupervisorResponded. The id is empty unless set.
 */
package unnamed;

public class SupervisorResponseMessage implements Packet2 {

    private String supervisorId;

    public SupervisorResponseMessage() {
        supervisorId = "";
    }

    public void setSupervisorId(String supervisorId)
    {
        this.supervisorId = supervisorId;
    }

    @Override
    public OutboundType getType() {
        return OutboundType.SupervisorResponded;
    }

    @Override
    public OutgoingMessage toMessage() {
        OutgoingMessage msg = new OutgoingMessage(getType());
        msg.addField("ID", supervisorId);
        return msg;
    }
}
