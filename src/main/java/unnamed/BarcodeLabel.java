/*
 * Builds the text of one barcode label. Setters fill fields that start with defaults, and toString
 * joins them into one string whose layout depends on the barcode type. Only the LINE type uses the
 * labels, values, height and bar width. The other types emit one prefix letter followed by data,
 * and values are re-encoded before output.
 */
package unnamed;

public class BarcodeLabel {
	
	private Encoding encoding = Encoding.LATINII;

	private BarcodeType type = BarcodeType.LINE;

	private String data;
	
	private String firstLabel = "A";
	
	private String secondLabel = "A";
	
	private String firstValue = "";

	private String secondValue = "";
	
	private int height = 0;

	private int barWidth = 1;
	
	protected BarcodeLabel() { }
	
	public void setEncoding(Encoding encoding) {
		this.encoding = encoding;
	}
	
	public void setType(BarcodeType type) {
		this.type = type;
	}
	
	public void setData(String data) {
		this.data = data;
	}

	public void setFirstLabel(String firstLabel) {
		this.firstLabel = firstLabel;
	}
	
	public void setSecondLabel(String secondLabel) {
		this.secondLabel = secondLabel;
	}

	public void setFirstValue(String firstValue) {
		this.firstValue = firstValue;
	}

	public void setSecondValue(String secondValue) {
		this.secondValue = secondValue;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public String toString() {

		String s = new String();

		// For LINE, firstLabel "A", firstValue "12" and secondValue "34" give "AA12", then a 0x1E
		// separator, then "BA34". Each further part is preceded by its own 0x1E.
		if (type == BarcodeType.LINE) {
			s += "A" + firstLabel + encode(firstValue);
			if (secondValue.length() > 0) {
				s += "" + (char) 0x1e;
				s += "B" + secondLabel + encode(secondValue);
			}
			// The height part is added only when there is no second value.
			if (height != 0 && secondValue.length() == 0) {
				s += "" + (char) 0x1e;
				s += "C" + height;
			}
			if (barWidth != 1) {
				s += "" + (char) 0x1e;
				s += "D" + barWidth;
			}
		} else if (type == BarcodeType.C128) {
			s += "E" + data;
		} else if (type == BarcodeType.QR_CODE) {
			s += "F" + data;
		} else if (type == BarcodeType.GRAPHIC_NO) {
			s += "G" + data;
		}
		return s;
	}
	
	/**
	 * Converts the text from UTF-8 to the chosen encoding. It then replaces with an underscore
	 * every character outside 0x20–0xFF, other than LF and CR.
	 */
	protected String encode(String s) {
		return StringUtils.convertEncoding(s, Encoding.UTF8, encoding).replaceAll("[^\\x20-\\xFF^\\x0A^\\x0D]", "_");
	}
	
}
