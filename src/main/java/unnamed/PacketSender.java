/*
 * Sends one queued packet. BufferControlThread passes offline as true, and failures arrive as an
 * ExportException carrying a kind.
 */
package unnamed;

public interface PacketSender {
	void send(QueuedPacket packet, boolean offline) throws ExportException;
}
