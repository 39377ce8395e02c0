/*
 * Transaction voided packet: toMessage sends only the TransactionVoided type, with no fields.
 */
package unnamed;

public class TransactionVoidedMessage implements Packet2 {

    public TransactionVoidedMessage() {
    }


    @Override
    public OutboundType getType() {
        return OutboundType.TransactionVoided;
    }

    @Override
    public OutgoingMessage toMessage() {
        return new OutgoingMessage(getType());
    }
}
