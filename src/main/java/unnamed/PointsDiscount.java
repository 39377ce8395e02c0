/*
 * Holds one points discount: account id, label, amount, descriptor rule, trigger state, kind, text
 * note and points value, with the amount as the only field that can change after construction. The
 * constructor replaces a null id and a null descriptor with neutral values. copy builds a separate
 * instance field by field.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PointsDiscount implements DiscountItem {

	private INumber amount = null;
	private INumber points = TNumbersFactory.ZERO;
	private Value2 account = null;
	private String description = "";
	private NumericRule value = null;
	/**
	 * Only copy assigns this field, and it carries over the source's value, so it is always
	 * PC_LOYALTY.
	 */
	private CustomerType type = CustomerType.PC_LOYALTY;
	private DiscountTrigger state = DiscountTrigger.NOT_DEFINED;
	private DiscountKind status = RuleType.NotDefined;
	private String note = "";

	PointsDiscount() {
	}
	
	public PointsDiscount(
		Value2 account,
		String description,
		INumber amount,
		NumericRule descriptor,
		DiscountTrigger state,
		DiscountKind status,
		String line,
		INumber points
	) {
		if (account == null) {
			// A null account becomes the factory's null id, so copy can call account.copy without
			// a null check.
			account = UdrIdFactoryProvider.create().nullId();
		}

		if (descriptor == null) {
			descriptor = RuleFactory.createNumberValue(DiscountMode.NONE, TNumbersFactory.ZERO);
		}

		this.value = RuleFactory.createNumberValue(descriptor.getType(), descriptor.getNumber());
		this.amount = amount;
		this.account = account;
		this.description = description;
		this.state = state;
		this.status = status;
		this.points = points;
		this.note = line;
	}

	@Override
	public NumericRule getDescriptor() {
		return this.value;
	}

	@Override
	public INumber getAmount() {
		return this.amount;
	}

	@Override
	public INumber getBaseAmount() {
		// The base amount reported here is the points value, not a money amount.
		return this.points;
	}

	@Override
	public String getLabel() {
		return this.description;
	}

	@Override
	public void setAmount(INumber amount) {
		this.amount = amount;
	}

	@Override
	public DiscountItem copy() {
		PointsDiscount copy = new PointsDiscount();
		copy.value = RuleFactory.createNumberValue(this.value.getType(), this.value.getNumber());
		copy.amount = TNumbersFactory.createNumber(this.amount);
		copy.points = TNumbersFactory.createNumber(this.points);
		copy.account = this.account.copy();
		copy.description = new String(this.description);
		copy.state = this.state;
		copy.type = this.type;
		copy.status = this.status;
		copy.note = this.note;
		return copy;
	}

	@Override
	public DiscountKind getKind() {
		return status;
	}

	@Override
	public String getText() {
		return note;
	}
}
