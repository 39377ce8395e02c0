package unnamed;

import java.util.Comparator;

/**
 * Orders coupon lines by the priority of the rule that matched them, lowest number first.
 */
class CouponPriorityComparator
implements Comparator
{
	final LoyaltyService2 main;

	CouponPriorityComparator( LoyaltyService2 main )
	{
		this.main = main;
	}

	public int compareCoupons( CouponLine coupon1, CouponLine coupon2 )
	{
		return Integer.compare( coupon1.getPriority(), coupon2.getPriority() );
	}

	@Override
	public int compare( Object o1, Object o2 )
	{
		return compareCoupons( (CouponLine)o1, (CouponLine)o2 );
	}
}
