/*
 * Placeholder packet of type Unknown; PosVimanaEngine.send returns without sending it.
 */
package unnamed;

public class UnknownPacket implements Packet2 {

	@Override
	public OutboundType getType() {		
		return OutboundType.Unknown;
	}

	@Override
	public OutgoingMessage toMessage() {
		
		return new OutgoingMessage(getType());
	}

}
