/*
 * Parses one semicolon-separated line of exactly eleven columns into typed fields. The line counts
 * as prepaid when the VAT column, with percent signs removed, reads as an integer. Any failure is
 * rethrown with the raw line appended, and ProductFileReader logs it and skips the line.
 */
package unnamed;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ProductLine3 {

	private String title;
	private String productGroup;
	private String product;
	private INumber value;
	private String productId;
	private String prefix;
	private String barCode;
	private INumber minValue;
	private INumber maxValue;
	private String vat;
	private String txnType;

	final ProductFileReader reader;

	// costructor
	@SneakyThrows
	public ProductLine3(ProductFileReader reader, String line) {
		this.reader = reader;
		try {
			String[] cols = StringUtils.split(line, ";");
			// Any other column count is rejected, for example a line with ten fields.
			if (cols.length != 11) {
				throw new Exception("Niewłaściwa ilość pól w linii");
			}
			this.title = cols[0];
			this.productGroup = cols[1];
			this.product = cols[2];
			// Numeric columns have double quotes removed before conversion, so a quoted 10.00
			// becomes 10.00.
			this.value = parseNumber(cols[3]);
			this.productId = cols[4];
			this.prefix = cols[5];
			this.barCode = cols[6];
			this.minValue = parseNumber(cols[7]);
			this.maxValue = parseNumber(cols[8]);
			this.vat = cols[9];
			this.txnType = cols[10];

			if (vat.contains("%")) {
				// The stripped value is also what getVat returns, for example "8%" becomes "8".
				vat = vat.replaceAll("%", "");
			}
			// Text that is not a number gives the -1 default and marks the line as not prepaid. A
			// literal "-1" is treated the same way.
			if (StringUtils.toInt(vat, -1) == -1) {
				prepaid = false;
			} else {
				prepaid = true;
			}
		} catch (Exception e) {
			// The raw line is appended so the logged message shows which line failed.
			throw new Exception("Błąd parsowania linii: " + e.getMessage() + " (" + line + ")");
		}
	}

	// getter
	public String getTitle() {
		return title;
	}

	public INumber getValue() {
		return this.value;
	}

	public String getBarCode() {
		return this.barCode;
	}

	public INumber getMinValue() {
		return this.minValue;
	}

	public INumber getMaxValue() {
		return this.maxValue;
	}

	public String getVat() {
		return vat;
	}

	private boolean prepaid;

	public boolean isPrepaid() {
		return prepaid;
	}

	private INumber parseNumber(String str) {
		str = str.replace("\"", "");
		return TNumbersFactory.createNumber(str);
	}

	@Override
	public String toString() {
		return "TEPayProduct [Title=" + title + ", ProductGroup=" + productGroup + ", Product=" + product + ", Value="
				+ value + ", ProductID=" + productId + ", Prefix=" + prefix + ", BarCode=" + barCode + ", MinValue=" + minValue
				+ ", MaxValue=" + maxValue + ", VAT=" + vat + ", TXNType=" + txnType + ", isPrepiad=" + prepaid + "]";
	}

}
