package unnamed;

public interface Packet2 {
	
	 OutboundType getType();
	 OutgoingMessage toMessage();
}
