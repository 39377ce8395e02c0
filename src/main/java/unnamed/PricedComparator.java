/*
 * Orders Discountable rows by ascending price when both are PricedValue; any other pair compares
 * equal.
 */
package unnamed;

import java.util.Comparator;

class PricedComparator
implements Comparator
{
	final LoyaltyDiscountSession main;

	PricedComparator( LoyaltyDiscountSession main )

	{
		this.main = main;
	}

	public int comparePriced( Discountable row1, Discountable row2 )
	{
		if( row1 instanceof PricedValue && row2 instanceof PricedValue )
		{
			PricedValue p1 = (PricedValue)row1;
			PricedValue p2 = (PricedValue)row2;

			return p1.getPrice().compareTo( p2.getPrice() );

		}

		// Mixed or unpriced pairs return 0, so a stable sort keeps their relative order.
		return 0;
	}

	@Override
	public int compare( Object o1, Object o2 )
	{
		// The casts throw ClassCastException for objects that are not Discountable.
		return comparePriced( (Discountable)o1, (Discountable)o2 );
	}
}
