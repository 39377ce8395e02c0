/*
 * Holds one received packet: getName returns the packet description, getComment the packet id and
 * getPayload the decoded data, all set at construction.
 */
package unnamed;

class UdrPacketMessage implements Packet3 {
	private String packetDesc = "";
	private FieldAccessor data = null;
	private String packetId = "";

	public UdrPacketMessage(String packetDesc, FieldAccessor data, String packetId) {
			this.packetDesc = packetDesc;
			this.data = data;
			this.packetId = packetId;
	}

	@Override
	public FieldAccessor getPayload() {
		return this.data;
	}

	@Override
	public String getName() {
		return this.packetDesc;
	}

	@Override
	public String getComment() {
		return this.packetId;
	}
}
