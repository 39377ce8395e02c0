/*
 * Orders PricedIntValue objects by ascending price value. The constructor ignores its argument,
 * and compare casts both objects, so any other type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

class RateComparator2 implements Comparator {

	RateComparator2(AbstractDiscountPolicy rateComparator) {
	}

	public int compareBounds( PricedIntValue s1, PricedIntValue s2 ) {
		return s1.getPriceValue().compareTo( s2.getPriceValue() );
	}

	@Override
	public int compare( Object o1, Object o2 ) {
		return compareBounds( (PricedIntValue)o1, (PricedIntValue)o2 );
	}

}
