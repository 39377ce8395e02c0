/*
 * Builds an OperatorInfo message from a signed-on flag, a user id and a user name, plus two
 * credential fields that are always empty.
 */
package unnamed;

public class OperatorInfoMessage implements Packet2 {

	/**
	 * Defaults to true, so a message built without setSignedOn reports the operator as signed on.
	 */
	private boolean signedOn = true;
	private String userId = "";
	private String userName = "";
	
	// bez setterow - zawsze wysylane puste
	private String credUserId = "";
	private String credPassword = "";

	public OperatorInfoMessage() {
	}

	public void setSignedOn(boolean signedOn) {
		this.signedOn = signedOn;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	// --- Packet2 implementation ---

	@Override
	public OutboundType getType() {
		return OutboundType.OperatorInfo;
	}

	@Override
	public OutgoingMessage toMessage() {
		OutgoingMessage m = new OutgoingMessage(getType());

		// All five fields are always written, even when their strings are empty.
		m.addField("SignedOn", this.signedOn ? "true" : "false");
		m.addField("UserId", this.userId);
		m.addField("UserName", this.userName);
		m.addField("CredUserId", this.credUserId);
		m.addField("CredPassword", this.credPassword);

		return m;
	}
}
