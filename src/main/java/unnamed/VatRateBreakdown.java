/*
 * Holds one VAT rate's summary, built from VatRateAmounts or from BigDecimals: the rate label, net
 * amount, gross balance, tax value and a sort key taken from the rate's int value. compareWith
 * orders by the sort key alone, and copy builds a new instance with the same values through the
 * second constructor.
 */
package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class VatRateBreakdown implements ProductPriceInfo {

	private String name = "";
	private INumber amount = null;
	private INumber balance = null;
	private INumber value = null;
	private int sortKey = -1;
	
	VatRateBreakdown(VatRateAmounts vrt){
		name = vrt.getRate().getText();
		balance = vrt.getGrossAmount();
		amount = vrt.getNetAmount();
		value = vrt.getTaxAmount();
		sortKey = vrt.getRate().getRate().asInt();
	}
	
	VatRateBreakdown(String name, BigDecimal amount, BigDecimal grossAmount, BigDecimal taxAmount, int sortKey){
		this.name = new String(name);
		this.balance = TNumbersFactory.createNumber(grossAmount);
		this.amount = TNumbersFactory.createNumber(amount);
		this.value = TNumbersFactory.createNumber(taxAmount);
		this.sortKey = sortKey;
	}
	
	// Higher rates sort first
	int compareWith(VatRateBreakdown item){
		// E.g. keys 23 and 8: the 23 item compares as -1, so an ascending sort places it first.
		if (this.sortKey > item.sortKey) return -1;
		if (this.sortKey < item.sortKey) return 1;
		return 0;
	}

	ProductPriceInfo copy(){
		// The order net, gross, tax matches the constructor's parameters, which is why balance is
		// passed second.
		return new VatRateBreakdown(name, amount.asBigDecimal(), balance.asBigDecimal(), value.asBigDecimal(), sortKey);
	}
	
	@Override
	public String getName(){return new String(name);}
	@Override
	public INumber getAmount(){return TNumbersFactory.createNumber(amount);}
	@Override
	public INumber getValue(){return TNumbersFactory.createNumber(value);}
	@Override
	public INumber getBalance(){return TNumbersFactory.createNumber(balance);}
	
}
