/*
 * Holds one discount's name, percent, amount, optional group and priority, and reports its value
 * as a NumericRule whose mode depends on whether the amount is zero; the name doubles as the value
 * code.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Podstawowe dane o rabacie
 */
public class DiscountItem2 implements CouponLine  {
	private String name;
	private int percent;
	private INumber amount;
	private CalendarDate primaryValue = null;
	private CalendarDate secondaryValue = null;
	private DiscountMode kind;
	private Integer groupId = null;
	private int priority;

	/**
	 * Leaves percent and priority at 0 and kind, group id and both dates null; amount must be
	 * non-null because getValueRecord calls isZero on it.
	 */
	public DiscountItem2(String name, INumber totalValue)
	{
		this.name=name;
		this.amount=totalValue;
	}

  public DiscountItem2(String name, int fraction, INumber totalValue, CalendarDate useFrom, CalendarDate useTo, Integer groupId)
  {
    this(name, totalValue);
    this.primaryValue = useTo;
    this.secondaryValue = useTo;
    this.percent = fraction;
    this.groupId = groupId;
	}

	public String getName()
	{
		return this.name;
	}

	public NumericRule getValueRecord()
	{
		// A zero amount yields mode NONE and any other yields VALUE, e.g. 5.00 gives a VALUE rule
		// carrying 5.00; the kind field is not consulted.
		if (this.amount.isZero())
		{
			return RuleFactory.createNumberValue(DiscountMode.NONE, this.amount);
		}
		else
		{
			return RuleFactory.createNumberValue(DiscountMode.VALUE, this.amount);
		}
	}

	public void setKind(DiscountMode kind)
	{
		this.kind=kind;
	}

	public void setPercent(int fraction)
	{
		this.percent=fraction;
	}

	public DiscountMode getKind()
	{
		return this.kind;
	}

	public int getPercent()
	{
		return this.percent;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/** The coupon's code carries its value code. */
	public String getValueCode() {
		return this.name;
	}
}
