/*
 * Transaction finished packet: toMessage sends only the TransactionFinished type, with no fields.
 */
package unnamed;

public class TransactionFinishedMessage implements Packet2 {

    public TransactionFinishedMessage() {
    }


    @Override
    public OutboundType getType() {
        return OutboundType.TransactionFinished;
    }

    @Override
    public OutgoingMessage toMessage() {
        return new OutgoingMessage(getType());
    }
}
