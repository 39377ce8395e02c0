/*
 * Parses a comma-separated list into entries, where each item is a barcode that may carry a
 * slash-separated R marking it as a return.
 */
package unnamed;

public class BarcodeEntry2 {

	public final String barcode;
	public final boolean isReturn;

	public static BarcodeEntry2[] parse(String input) {
		// Whitespace-only input gives an empty array; otherwise there is one entry per comma
		// token, even if the token is empty.
		if (input.trim().length() == 0)
			return new BarcodeEntry2[0];
		
		String[] tokens = input.split(",");
		
		BarcodeEntry2[] entries = new BarcodeEntry2[tokens.length];
		for (int i = 0; i < tokens.length; i++) {
			String barcode = "";
			boolean isReturn = false;
			// A slash part equal to R, ignoring case, sets the return flag, and the last other
			// part becomes the barcode: "123/r" and "R/123" both give 123 as a return, and "1/2"
			// gives 2.
			String[] tokens2 = tokens[i].trim().split("/");
			for(String t: tokens2) {
				if(t.trim().compareToIgnoreCase("R")==0) {
					isReturn = true;
				} else {
					barcode = t.trim();
				}
			}
			entries[i] = new BarcodeEntry2(barcode, isReturn);
		}
		return entries;
	}

	private BarcodeEntry2(String barcode, boolean isReturn) {
		super();
		this.barcode = barcode;
		this.isReturn = isReturn;
	}

	@Override
	public String toString() {
		return String.format("[barcode: %s, isReturn: %s]", barcode, isReturn);
	}
	
}
