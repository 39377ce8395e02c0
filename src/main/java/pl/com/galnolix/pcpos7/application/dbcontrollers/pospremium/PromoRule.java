/*
 * Holds one promotion condition for a product: two CalendarDate bounds, a price level, and
 * discount and limit flags, all set by the constructor. Getters expose the id, the bounds and the
 * level; hasDiscount and hasLimit are read only as package fields.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.CalendarDate;
import unnamed.Value2;

class PromoRule
{
	Value2 productId;

	CalendarDate lowerBound;

	CalendarDate upperBound;

	boolean hasDiscount;

	boolean hasLimit;

	int level;

	final PromotionBook owner;

	PromoRule(PromotionBook owner, Value2 productId, CalendarDate lowerBound, CalendarDate upperBound, boolean hasDiscount, boolean hasLimit, int level)
	{
		this.owner = owner;
		this.productId = productId;
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
		this.hasDiscount = hasDiscount;
		this.hasLimit = hasLimit;
		this.level = level;
	}

	public Value2 getProductId()
	{
		return this.productId;
	}

	public CalendarDate getLowerBound()
	{
		return this.lowerBound;
	}

	public CalendarDate getUpperBound()
	{
		return this.upperBound;
	}



	public int getLevel()
	{
		return level;
	}
}
