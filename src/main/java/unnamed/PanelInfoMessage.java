/*
 * Builds a PanelInfo message from show and blocking flags, a timeout and an information text;
 * every field is always written, with booleans as true or false.
 */
package unnamed;

public class PanelInfoMessage implements Packet2 {

	private boolean showPanel = false;
	private boolean blocking = false;
	/**
	 * Sent through Integer.toString, so the default 0 is written as 0 and a negative value keeps
	 * its minus sign.
	 */
	private int timeout = 0;
	private String information = "";

	public PanelInfoMessage() {
	}

	public void setShowPanel(boolean showPanel) {
		this.showPanel = showPanel;
	}

	public void setBlocking(boolean blocking) {
		this.blocking = blocking;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	// --- Packet2 implementation ---

	@Override
	public OutboundType getType() {
		return OutboundType.PanelInfo;
	}

	@Override
	public OutgoingMessage toMessage() {
		OutgoingMessage m = new OutgoingMessage(getType());

		m.addField("ShowPanel", this.showPanel ? "true" : "false");
		m.addField("Blocking", this.blocking ? "true" : "false");
		m.addField("Timeout", Integer.toString(this.timeout));
		m.addField("Information", this.information);

		return m;
	}
}
