package unnamed;

public class UnknownPacket implements Packet2 {

	@Override
	public OutboundType getType() {		
		return OutboundType.Unknown;
	}

	@Override
	public OutgoingMessage toMessage() {
		
		OutgoingMessage message = new OutgoingMessage(getType());
		
		return message;
	}

}
