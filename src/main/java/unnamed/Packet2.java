/*
 * Outbound packet contract: an OutboundType plus the OutgoingMessage built from it.
 */
package unnamed;

public interface Packet2 {
	
	 OutboundType getType() throws ScaleException2;
	 OutgoingMessage toMessage();
}
