package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Static helpers for receipt and document lines.
 */
public class PrintLineFactory {

	/**
	 * Kind of a line's VAT rate: the tax-free flag wins, the special rate value -3 is the
	 * technical zero (as in VatRateImpl), any other value is a standard rate.
	 */
	public static VatType vatTypeFor(boolean taxFree, BigDecimal vatRateValue) {
		if (taxFree) {
			return VatType.ssvTaxFree;
		}
		if (vatRateValue != null && vatRateValue.intValue() == -3) {
			return VatType.ssvZeroTechniczne;
		}
		return VatType.ssvStandard;
	}

	/**
	 * VAT of a net amount at a rate given in percent, rounded to 2 places: 30.02 at 23 gives
	 * 6.90. Tax-free and technical-zero rates carry no VAT.
	 */
	public static INumber computeGross(VatType vatType, INumber vatRateValue, INumber net) {
		if (vatType != VatType.ssvStandard) {
			return TNumbersFactory.ZERO;
		}
		return net.multiply(vatRateValue.moveDecimalPoint(-2)).round(2);
	}
}
