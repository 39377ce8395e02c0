/*
 * A named XML payload waiting in the buffer, whose send attempts are counted through markAttempt
 * and getAttempts.
 */
package unnamed;

public interface QueuedPacket {
	String getName();
	XmlElement getPayload();
	void markAttempt();
	int getAttempts();
}
