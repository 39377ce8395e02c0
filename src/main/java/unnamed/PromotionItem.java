/*
 * Holds the values for one row of a promotion items table. Every field except the promotion
 * reference is set once in the constructor and has no setter. The promotion reference is set later
 * through package-level code.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class PromotionItem {
	/**
	 * Shown in the LP column and used by ProductPositionComparator to order rows.
	 */
	private int position;
	private String name;
	private INumber discountValue;
	private INumber discountRate;
	private Value2 unit;
	private INumber quantity;
	/**
	 * type decides whether the TYP column shows trigger or discount. kind is checked against RATE
	 * to decide whether the rate column is shown.
	 */
	private DiscountMode2 type;
	private DiscountMode kind;

	PromotionItem (
			int position,
			String name,
			Value2 unit,
			INumber discountValue,
			DiscountMode kind,
			INumber quantity,
			INumber discountRate,
			DiscountMode2 type
	)
	{
		this.position = position;
		this.name = name;
		this.unit = unit;
		this.discountValue = discountValue;
		this.kind = kind;
		this.quantity = quantity;
		this.discountRate = discountRate;
		this.type = type;
	}

	public Value2 getUnit ()
	{
		return unit;
	}


	public int getPosition ()
	{
		return position;
	}

	public String getName ()
	{
		return name;
	}

	public INumber getDiscountValue ()
	{
		return discountValue;
	}

	public INumber getDiscountRate ()
	{
		return discountRate;
	}


	public INumber getQuantity ()
	{
		return quantity;
	}

	public DiscountMode2 getType ()
	{
		return type;
	}

	public DiscountMode getKind ()
	{
		return kind;
	}

	/** The promotion the entry belongs to; null until set. */
	private PromotionRef promotion = null;

	public PromotionRef getPromotion ()
	{
		return promotion;
	}

	void setPromotion (PromotionRef promotion)
	{
		this.promotion = promotion;
	}
}
