/*
 * Builds the same FiscalRetry InputRequest as FiscalRetryInput, but offers three terminator keys
 * instead of one: Cancel, Clear and Enter. The display lines come from the setters, and every
 * other value is fixed.
 */
package unnamed;

public class FiscalRetryInputKeys implements Packet2 {

	private String display1 = "";
	private String display2 = "";

	public FiscalRetryInputKeys() {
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
		cn.value = "Cancel";

		NameValue en = new NameValue();
		en.name = "Terminator";
		en.value = "Enter";

		NameValue clr = new NameValue();
		clr.name = "Terminator";
		clr.value = "Clear";

		// Groups are added in the order Cancel, Clear, Enter, which differs from the declaration
		// order. The same four limit objects nv1 to nv4 are passed to all three calls, so every
		// group carries identical limits.
		m.addNestedFields("KeysArray", "KeyEntry", cn, nv1, nv2, nv3, nv4);
		m.addNestedFields("KeysArray", "KeyEntry", clr, nv1, nv2, nv3, nv4);
		m.addNestedFields("KeysArray", "KeyEntry", en, nv1, nv2, nv3, nv4);

		return m;
	}
}
