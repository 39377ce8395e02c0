/*
 * Tracks one receipt line inside a PromotionLedger: its quantity, a points map keyed by promotion
 * id, and a discount map keyed by line index and promotion id. What is left for further promotions
 * is derived, not stored: it is the quantity minus the totals of both maps.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PromotionUsage2 {

	Value2 product;

	int index;

	INumber amount;

	INumber discount;

	INumber remaining;

	HashMap pointsByDay;

	HashMap amountByRule;

	/**
	 * Obiekt nadrzędny
	 */
	final PromotionLedger owner;

	/**
	 * Tworzy nowy obiekt
	 */
	public PromotionUsage2( PromotionLedger owner, Value2 product ) {
		this.owner = owner;
		/* inicjalizacja */
		this.product = null;
		this.index = -1;
		this.amount = TNumbersFactory.ZERO;
		this.discount = TNumbersFactory.ZERO;
		this.remaining = TNumbersFactory.ZERO;
		this.pointsByDay = null;
		this.amountByRule = null;
		/* wykonujemy */
		this.product = product.copy();
		pointsByDay = new HashMap();
		amountByRule = new HashMap();
	}

	public INumber getRemaining() {
		INumber points = getPointsTotal();
		INumber discount = getDiscountTotal();
		// Example: amount 10, points 2 and discounts 3 leave 5; the result goes negative when more
		// is assigned than the amount.
		return amount.subtract( points.add( discount ) );
	}

	public INumber getPointsTotal() {
		INumber result = TNumbersFactory.ZERO;
		Iterator i = pointsByDay.keySet().iterator();
		while ( i.hasNext() ) {
			String key = (String)i.next();
			INumber entry = (INumber)pointsByDay.get( key );
			if ( entry != null ) result = result.add( entry );
		}
		return result;
	}

	public INumber getDiscountTotal() {
		INumber result = TNumbersFactory.ZERO;
		Iterator i = amountByRule.keySet().iterator();
		while ( i.hasNext() ) {
			String key = (String)i.next();
			INumber entry = (INumber)amountByRule.get( key );
			if ( entry != null ) result = result.add( entry );
		}
		return result;
	}

	public void addDiscount( int id, long promo, INumber qty ) throws DataException {
		// The key joins line index and promotion id, so 2 and 7 give 2:7. addDiscount adds to any
		// earlier value; setDiscount replaces it.
		String key = Integer.toString( id ) + ":" + Long.toString( promo );
		INumber record = (INumber)amountByRule.get( key );
		if ( record == null ) record = TNumbersFactory.ZERO;
		record = record.add( qty );
		amountByRule.put( key, record );
	}

	public void setDiscount( int id, long promo, INumber qty ) {
		String key = Integer.toString( id ) + ":" + Long.toString( promo );
		amountByRule.put( key, qty );
	}

	public void addPoints( long promo, INumber points ) {
		// Points are keyed by the promotion id alone; addPoints accumulates and setPoints
		// overwrites.
		String key = Long.toString( promo );
		INumber record = (INumber)pointsByDay.get( key );
		if ( record == null ) record = TNumbersFactory.ZERO;
		record = record.add( points );
		pointsByDay.put( key, record );
	}

	public void setPoints( long promo, INumber points ) {
		String key = Long.toString( promo );
		pointsByDay.put( key, points );
	}

}
