package unnamed;

/**
 * One line of a non-fiscal print-out handed to the printer: its text (the code, when the line is
 * printed as a barcode symbol), whether it is printed bold, and whether it is printed as a
 * barcode symbol rather than as text.
 */
public class Barcode {

	private final String code;

	private final boolean bold;

	private final boolean barcode;

	public Barcode(String code, boolean bold, boolean barcode) {
		this.code = code;
		this.bold = bold;
		this.barcode = barcode;
	}

	public String getCode() {
		return code;
	}

	/** Same as getCode: the text of the line. */
	public String getText() {
		return code;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isBarcode() {
		return barcode;
	}
}
