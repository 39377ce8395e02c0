/*
 * Builds an ItemDiscountResponse message with a success flag sent as true or false and a value
 * string sent unchanged.
 */
package unnamed;

public class ItemDiscountReply implements Packet2 {

	private boolean success = false;
	/**
	 * Default sent when setValue is never called.
	 */
	private String value = "0";

	public ItemDiscountReply() {
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setValue(String value) {
		this.value = value;
	}

	// --- Packet2 implementation ---

	@Override
	public OutboundType getType() {
		return OutboundType.ItemDiscountResponse;
	}

	@Override
	public OutgoingMessage toMessage() {
		OutgoingMessage m = new OutgoingMessage(getType());

		m.addField("Success", success ? "true" : "false");
		m.addField("Value", value);

		return m;
	}
}
