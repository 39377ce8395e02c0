package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * One VAT rate's amounts of a daily fiscal report, read from a row of the report's VAT table
 * ("brutto", "Vat", "vatRateValue"): the rate, the gross, the VAT and the net they leave.
 */
public class VatAmounts implements ShiftAmounts {

	private final INumber rate;
	private final INumber gross;
	private final INumber vat;

	public VatAmounts(FieldAccessor row) throws DataException {
		this.rate = TNumbersFactory.createNumber(row.getBigDecimal("vatRateValue"));
		this.gross = TNumbersFactory.createNumber(row.getBigDecimal("brutto"));
		this.vat = TNumbersFactory.createNumber(row.getBigDecimal("Vat"));
	}

	/**
	 * The VAT rate; the daily report orders its entries by it.
	 */
	@Override
	public INumber getExpected() {
		return rate;
	}

	/**
	 * True when the net and the VAT add up to the gross.
	 */
	@Override
	public boolean isBalanced() {
		return getDifference().add(vat).compareTo(gross) == 0;
	}

	/**
	 * The gross amount.
	 */
	@Override
	public INumber getCounted() {
		return gross;
	}

	/**
	 * The net amount: gross less VAT.
	 */
	@Override
	public INumber getDifference() {
		return gross.subtract(vat);
	}

	/**
	 * The VAT amount.
	 */
	@Override
	public INumber getTotal() {
		return vat;
	}

	/**
	 * True for the tax-free entry, whose rate is stored as -1.
	 */
	@Override
	public boolean isTaxFree() {
		return rate.asInt() == -1;
	}
}
