/*
 * Read-only result of one calculation: gross and net figures, the amount, the rate finally used
 * and whether it was adjusted to keep a minimum. The constructor passes each number through
 * TNumbersFactory.createNumber.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DiscountResult5 {

	private INumber grossPrice = TNumbersFactory.ZERO;
	private INumber netPrice = TNumbersFactory.ZERO;
	private INumber percent = TNumbersFactory.ZERO;
	private INumber discount = TNumbersFactory.ZERO;
	private boolean adjusted = false;

	/**
	 * Package-private, so only classes in this package such as DiscountCalculator2 create results.
	 */
	DiscountResult5(INumber grossPrice, INumber netPrice, INumber discount, INumber percent, boolean adjusted) {
		this.grossPrice = TNumbersFactory.createNumber(grossPrice);
		this.discount = TNumbersFactory.createNumber(discount);
		this.netPrice = TNumbersFactory.createNumber(netPrice);
		this.percent = TNumbersFactory.createNumber(percent);
		this.adjusted = adjusted;
	}

	public INumber getDiscount() {
		return discount;
	}

	public INumber getNetPrice() {
		return netPrice;
	}

	public INumber getPercent() {
		return percent;
	}

	public boolean isAdjusted() {
		return adjusted;
	}
	
}
