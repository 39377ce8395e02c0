/*
 * Tender entered packet: toMessage sends only the TenderEntered type, with no fields.
 */
package unnamed;

public class TenderEnteredMessage implements Packet2 {

    public TenderEnteredMessage() {
    }


    @Override
    public OutboundType getType() {
        return OutboundType.TenderEntered;
    }

    @Override
    public OutgoingMessage toMessage() {
        return new OutgoingMessage(getType());
    }
}
