/*
 * Supervisor menu packet. toMessage sends the supervisor id, empty until setSupervisorId is
 * called, in one field.
 */
package unnamed;

public class SupervisorMenuMessage implements Packet2 {

    private String supervisorId;

    public SupervisorMenuMessage() {
        supervisorId = "";
    }

    public void setSupervisorId(String supervisorId)
    {
        this.supervisorId = supervisorId;
    }

    @Override
    public OutboundType getType() {
        return OutboundType.SupervisorMenu;
    }

    @Override
    public OutgoingMessage toMessage() {
        OutgoingMessage msg = new OutgoingMessage(getType());
        // SupervisorResponseMessage uses the same field name, ID, so only the packet type tells
        // the two apart.
        msg.addField("ID", supervisorId);
        return msg;
    }
}
