/*
 * Contract for a session that carries a packet, a lock token checked against a resource, and its
 * resource type.
 */
package unnamed;

public interface ResourceSession {
	FieldAccessor getPacket();
	void setPacket(FieldAccessor packet);
	LockedResource getToken();
	void update(String packetId, boolean close);
	ResourceType getResourceType();
}
