/*
 * Supplies an e-voucher print template with wrapped voucher text lines and an optional barcode. It
 * works the same way as CardPaymentLinesFields: lines are wrapped once at construction, row counts
 * come from getRowCount and each row or scalar from getValue. Unknown keys are echoed back as
 * "@key" or "$key".
 */
package unnamed;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class EVoucherFields implements DataSource6 {
	
	private String[] eVoucherLines;
	private String barcode;
	
	EVoucherFields(String[] eVoucherLines, String barcode, int maxCharsInLine) throws PrintException {
		
		List<String> fixedWidthEVoucherLines = new ArrayList<String>();
		
		for (String s : eVoucherLines) {
			fixedWidthEVoucherLines.addAll( Arrays.asList( StringUtils.wrapLine(s, maxCharsInLine) ) );
		}
		
		// The array passed to toArray already has the exact size, so toArray fills that array and
		// returns it.
		this.eVoucherLines = new String[fixedWidthEVoucherLines.size()];
		this.eVoucherLines = fixedWidthEVoucherLines.toArray(this.eVoucherLines);
		
		this.barcode = barcode;
	}

	@Override
	public String getValue(String section, String key) {
		
		String value = "@" + key;
		
		if(key.equals("uf_Barcode")) {
			value = barcode;
		}
		
		return value;
	}

	public Image loadImage(String section, String key) {
		
		return null;
	}

	@Override
	public String getValue(String section, int itemID, int column, String key) {
		
		if(key.equals("uf_EVoucherLine") && itemID < eVoucherLines.length) {
			return eVoucherLines[itemID];
		}
		
		return "$" + key;
	}

	@Override
	public int getRowCount(String key) {
		
		// A null or empty barcode gives the barcode section zero rows, so it is left out.
		if(key.equals("ds_Barcode")) {
			return (barcode != null && barcode.length() > 0) ? 1 : 0;
		}
		if(key.equals("ds_EVoucherLines")) {
			return eVoucherLines.length;
		}
		
		return 1;
	}

	@Override
	public int getColumnCount(String section) {
		
		return 1;
	}

	@Override
	public boolean hasData(String section) {
		
		return true;
	}

	@Override
	public Object getObject(String section, String key) {
		
		return loadImage(section, key);
	}
}
