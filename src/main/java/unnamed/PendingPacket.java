/*
 * Holds one queued outgoing message with its description, id and payload. sentTime is stamped
 * after the write so that reply timeouts can be measured from it.
 */
package unnamed;

class PendingPacket {
	
	final RemoteClientConnection owner;
	String packetDesc = "";
	String packetId = "";
	FieldAccessor packet = null;
	boolean sendOnly = false;
	long sentTime = 0;
	
	PendingPacket(RemoteClientConnection connection, String packetDesc, FieldAccessor packet, boolean sendOnly, String packetId) {
		this.owner = connection;
		this.packetDesc = packetDesc;
		this.packet = packet;
		this.sendOnly = sendOnly;
		this.packetId = packetId;
	}
}
