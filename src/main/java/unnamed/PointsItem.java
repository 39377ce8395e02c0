/*
 * Summary line for points holding two amounts and two strings: getAmountA returns amount,
 * getAmountB balance, getCaption the code and getValueText the description.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class PointsItem
implements
ReceiptSummaryLine {

	private INumber amount;
	private INumber balance;
	private String code = "";
	private String description = "";
	
	public PointsItem(INumber amount, INumber balance, String code,
		String description) {
		super();
		this.amount = amount;
		this.balance = balance;
		this.code = code;
		this.description = description;
	}

	@Override
	public INumber getAmountA() {
		return amount;
	}

	@Override
	public INumber getAmountB() {
		return balance;
	}

	@Override
	public String getCaption() {
		return code;
	}

	@Override
	public String getValueText() {
		return description;
	}

}
