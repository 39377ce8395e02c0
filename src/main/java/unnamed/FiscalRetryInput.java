/*
 * Builds an InputRequest message asking for FiscalRetry input, with the two display lines taken
 * from the setters and every other value fixed.
 */
package unnamed;

public class FiscalRetryInput implements Packet2 {

	private String display1 = "";
	private String display2 = "";

	public FiscalRetryInput() {
	}

	public void setDisplay1(String v) {
		display1 = v;
	}

	public void setDisplay2(String v) {
		display2 = v;
	}

	// --- Packet2 implementation ---

	@Override
	public OutboundType getType() {
		return OutboundType.InputRequest;
	}

	@Override
	public OutgoingMessage toMessage() {
		OutgoingMessage m = new OutgoingMessage(getType());

		m.addField("InputNeeded", "FiscalRetry");
		m.addField("Display1", display1);
		m.addField("Display2", display2);
		m.addField("Prompt1", "prompt1");
		m.addField("Prompt2", "prompt2");
		// These top-level limits of 2 and 11 differ from the 0 and 3 given inside the key entry
		// below.
		m.addField("MinChars", "2");
		m.addField("MaxChars", "11");

		NameValue nv1 = new NameValue();
		nv1.name = "MinChars";
		nv1.value = "0";

		NameValue nv2 = new NameValue();
		nv2.name = "MaxChars";
		nv2.value = "3";

		NameValue nv3 = new NameValue();
		nv3.name = "MinPreset";
		nv3.value = "1";

		NameValue nv4 = new NameValue();
		nv4.name = "MaxPreset";
		nv4.value = "1";

		NameValue cn = new NameValue();
		cn.name = "Terminator";
		cn.value = "OK";

		// Exactly one KeyEntry group is sent, terminated by OK and carrying its own MinChars,
		// MaxChars, MinPreset and MaxPreset values.
		m.addNestedFields("KeysArray", "KeyEntry", cn, nv1, nv2, nv3, nv4);

		return m;
	}
}
