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

	// The lines are built from their text and bold flag alone (AbstractPrinter.stripFormatTags keeps
	// only the bold tag), so the other attributes the drivers read are those of a plain line.
	public boolean isCentered() {
		return false;
	}

	public boolean isWide() {
		return false;
	}

	public int getInverse() {
		return 0;
	}

	public int getFontSize() {
		return 0;
	}

	public int getFontType() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public int getSpacing() {
		return 0;
	}

	public int getWrapMode() {
		return 0;
	}
}
