/*
 * Supplies a print template with card-payment text lines and an optional barcode. The constructor
 * wraps the incoming lines once. The template then asks getRowCount how many rows a section has
 * and getValue for each row or scalar field. Keys it does not recognise come back as "@key" or
 * "$key", so they show up in the output.
 */
package unnamed;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class CardPaymentLinesFields implements DataSource6 {

	private String[] cardPaymentLines;
	private String barcode;

	CardPaymentLinesFields(String[] cardPaymentLines, String barcode,
			int maxCharsInLine) {
		// Pieces returned by StringUtils.wrapLine are appended in source order, so the row index
		// id counts wrapped pieces, not source lines.
		List<String> fixedWidthCardPaymentLines = new ArrayList<String>();

		for (String cpl : cardPaymentLines) {
			fixedWidthCardPaymentLines.addAll(Arrays.asList(StringUtils.wrapLine(cpl,
					maxCharsInLine)));
		}

		this.cardPaymentLines = new String[fixedWidthCardPaymentLines.size()];
		this.cardPaymentLines = fixedWidthCardPaymentLines
				.toArray(this.cardPaymentLines);
		this.barcode = barcode;
	}

	@Override
	public String getValue(String section, String key) {

		String value = "@" + key;

		if (key.equals("uf_Barcode")) {
			value = barcode;
		}
		return value;
	}

	public Image loadImage(String section, String s) {
		return null;
	}

	@Override
	public String getValue(String section, int id, int column, String key) {

		if (key.equals("uf_CardPaymentLine") && id < cardPaymentLines.length) {
			return cardPaymentLines[id];
		}

		return "$" + key;
	}

	@Override
	public int getRowCount(String key) {

		if (key.equals("ds_Barcode")) {
			// A null or empty barcode gives the barcode section zero rows, so it is not printed.
			return (barcode != null && barcode.length() > 0) ? 1 : 0;
		}
		if (key.equals("ds_CardPaymentLines")) {
			return cardPaymentLines.length;
		}

		return 1;
	}

	@Override
	public int getColumnCount(String key) {

		return 1;
	}

	@Override
	public boolean hasData(String key) {

		return true;
	}

	@Override
	public Object getObject(String section, String key) {

		return loadImage(section, key);
	}
}
