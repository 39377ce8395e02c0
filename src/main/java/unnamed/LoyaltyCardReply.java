/*
 * Builds a LoyaltyCardResponse message from card details, a message text and an accepted flag;
 * until set, the strings are sent empty and the flag as false.
 */
package unnamed;

public class LoyaltyCardReply implements Packet2 {

	private String cardDetails = "";
	private String message = "";
	private boolean accepted = false;

	public LoyaltyCardReply() {
	}

	public void setCardDetails(String cardDetails) {
		this.cardDetails = cardDetails;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	// --- Packet2 implementation ---

	@Override
	public OutboundType getType() {
		return OutboundType.LoyaltyCardResponse;
	}

	@Override
	public OutgoingMessage toMessage() {
		OutgoingMessage m = new OutgoingMessage(getType());

		m.addField("CardDetails", cardDetails);
		m.addField("Message", message);
		// The flag is written as the literal true or false.
		m.addField("Accepted", accepted ? "true" : "false");

		return m;
	}
}
