/*
 * Holds one VAT rate's name with its net, gross and tax amounts and a sort priority. It is built
 * from VatRateAmounts or from explicit values. amountOne holds the net amount and is returned by
 * getAmount. amountTwo holds the gross amount and is returned by getBalance. amountThree holds the
 * tax amount and is returned by getValue. comparePriority orders entries by priority.
 */
package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class VatRateEntry implements ProductPriceInfo {
	
	final SaleReceipt owner;
	private String name;
	private INumber amountOne;
	private INumber amountTwo;
	private INumber amountThree;
	private int priority;
	
	VatRateEntry(SaleReceipt owner_, VatRateAmounts amounts_) {
		owner = owner_;
		name = "";
		amountOne = null;
		amountTwo = null;
		amountThree = null;
		priority = -1;
		name = amounts_.getRate().getText();
		amountTwo = amounts_.getGrossAmount();
		amountOne = amounts_.getNetAmount();
		amountThree = amounts_.getTaxAmount();
		// The priority is the rate's integer form, so a higher rate value sorts earlier in
		// comparePriority.
		priority = amounts_.getRate().getRate().asInt();
	}
	
	VatRateEntry(SaleReceipt owner_, String name_, BigDecimal amountOne_, BigDecimal amountTwo_, BigDecimal amountThree_, int priority_) {
		owner = owner_;
		name = "";
		amountOne = null;
		amountTwo = null;
		amountThree = null;
		priority = -1;
		name = new String(name_);
		amountTwo = TNumbersFactory.createNumber(amountTwo_);
		amountOne = TNumbersFactory.createNumber(amountOne_);
		amountThree = TNumbersFactory.createNumber(amountThree_);
		priority = priority_;
	}
	
	// wyższy priorytet daje wcześniejszą pozycję
	int comparePriority(VatRateEntry other_) {
		// Reversed order: priorities 23 and 8 give -1, placing 23 before 8 in an ascending sort;
		// equal priorities give 0.
		if (priority > other_.priority)
			return -1;
		if (priority < other_.priority)
			return 1;
		return 0;
	}
	
	ProductPriceInfo copy() {
		// The copy keeps the same owner and priority and rebuilds the three amounts from
		// BigDecimal values, so none of them may be null.
		return new VatRateEntry(owner, name, amountOne.asBigDecimal(), amountTwo.asBigDecimal(), amountThree.asBigDecimal(), priority);
	}

	@Override
	public String getName() {
		return new String(name);
	}

	@Override
	public INumber getAmount() {
		return TNumbersFactory.createNumber(amountOne);
	}

	@Override
	public INumber getValue() {
		return TNumbersFactory.createNumber(amountThree);
	}
	
	@Override
	public INumber getBalance() {
		return TNumbersFactory.createNumber(amountTwo);
	}

}
