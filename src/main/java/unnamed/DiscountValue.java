/*
 * Turns an integer discount code and a decimal amount into a discount object, and maps a discount
 * kind back to its integer code. Codes 0, 1 and 2 round-trip through toCode, while any other code
 * is read as NONE.
 */
package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DiscountValue implements Discount3 {

	private DiscountType5 type = DiscountType5.NONE;
	private INumber amount = TNumbersFactory.ZERO;
	private String label = "";

	/**
	 * Tworzy rabat na podstawie kodu rodzaju (0 - brak, 1 - procentowy, 2 - kwotowy) i kwoty.
	 */
	public DiscountValue( final int aType, final BigDecimal aAmount ) {
		amount = TNumbersFactory.createNumber( aAmount );
		switch ( aType ) {
		case 0:
			type = DiscountType5.NONE;
			break;
		case 1:
			type = DiscountType5.RATE;
			break;
		case 2:
			type = DiscountType5.VALUE;
			break;
		// An unknown code, such as 7 or -1, falls back to NONE, so toCode then returns 0 instead
		// of the code that was passed in.
		default:
			type = DiscountType5.NONE;
		}
	}

	/**
	 * @return the type
	 */
	@Override
	public DiscountType5 getTaxInfo() {
		return type;
	}

	/**
	 * @return the amount
	 */
	@Override
	public INumber getQuantity() {
		return amount;
	}

	/**
	 * @return the label
	 */
	@Override
	public String getName() {
		return label;
	}

	static int toCode( final DiscountType5 aType ) {
		switch ( aType ) {
		case NONE:
			return 0;
		case RATE:
			return 1;
		case VALUE:
			return 2;
		default:
			return 0;
		}
	}

}
