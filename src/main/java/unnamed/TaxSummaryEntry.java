/*
 * Holds one summary row with a name, a code and two amounts, built from a SaleItemGroup or from
 * explicit values. The net amount is exposed through getQuantity and the second amount through
 * getAmount. copy rebuilds the entry through BigDecimal values.
 */
package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class TaxSummaryEntry implements ProductSetItem {
	
	final SaleReceipt owner;
	private String name;
	private String code;
	private INumber netValue;
	private INumber vatValue;

	TaxSummaryEntry(SaleReceipt owner_, SaleItemGroup group_) {
		owner = owner_;
		name = "";
		code = "";
		netValue = null;
		vatValue = null;
		// The name comes from the group's payment type and the code from the group's own name,
		// replacing the defaults set just above.
		name = group_.getPaymentType().getName();
		code = group_.getName();
		netValue = group_.getValue();
		vatValue = group_.getAmount();
	}
	
	TaxSummaryEntry(SaleReceipt owner_, String name_, String code_, BigDecimal net_, BigDecimal vat_) {
		owner = owner_;
		name = "";
		code = "";
		netValue = null;
		vatValue = null;
		name = new String(name_);
		code = new String(code_);
		netValue = TNumbersFactory.createNumber(net_);
		vatValue = TNumbersFactory.createNumber(vat_);
	}
	
	TaxSummaryEntry copy() {
		// Goes through asBigDecimal, so both amounts must be non-null when copy is called.
		return new TaxSummaryEntry(owner, name, code, netValue.asBigDecimal(), vatValue.asBigDecimal());
	}

	@Override
	public String getName() {
		return new String(name);
	}

	@Override
	public INumber getQuantity() {
		// Returns the stored net value, despite the getter's name.
		return TNumbersFactory.createNumber(netValue);
	}

	@Override
	public INumber getAmount() {
		return TNumbersFactory.createNumber(vatValue);
	}

}
