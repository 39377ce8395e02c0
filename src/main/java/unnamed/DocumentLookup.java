package unnamed;

/**
 * Document helpers shared by the receipt writers.
 */
public class DocumentLookup {

	/**
	 * Builds the fuel item index text stored as ReceiptItemIndex type 0, in the form the readers
	 * split on ';' by leading letter: "D" dispenser, "Z" tank, "W" hose, "M" sale outside the
	 * dispenser and "A" dispenser authorisation, each flag as 1 or 0, e.g. "D3;Z1;W2;M1;A0".
	 */
	public static String buildDispenserIndex(String dispenser, String tank, String hose,
			Boolean outsideDispenser, Boolean authorised) {
		return "D" + (dispenser == null ? "" : dispenser)
				+ ";Z" + (tank == null ? "" : tank)
				+ ";W" + (hose == null ? "" : hose)
				+ ";M" + (Boolean.TRUE.equals(outsideDispenser) ? "1" : "0")
				+ ";A" + (Boolean.TRUE.equals(authorised) ? "1" : "0");
	}
}
