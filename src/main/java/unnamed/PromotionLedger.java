/*
 * Records how receipt lines are used by promotions, for one LoyaltyDiscountRule. Each addEntry
 * call appends a PromotionUsage2 holding a line's quantity. allocateAmount and allocateByMap then
 * spread a promotion's quantity over matching entries in insertion order, and the query methods
 * sum the entries' remaining amounts, points or discounts. Side maps keep a status per line index,
 * points per promotion and product, and cancelled ids. clear empties everything so the ledger can
 * be filled again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PromotionLedger {

	/**
	 * Obiekt nadrzędny
	 */
	final LoyaltyDiscountRule owner;

	private HashMap statusByIndex;

	private ArrayList entries;

	/**
	 * Signed running sum of the values passed to addEntry.
	 */
	private INumber total;

	private HashMap pointsByKey;

	private HashMap cancelledIds;

	/**
	 * Tworzy nowy obiekt
	 */
	PromotionLedger( LoyaltyDiscountRule owner ) {
		this.owner = owner;
		/* inicjalizacja */
		this.statusByIndex = new HashMap();
		this.entries = new ArrayList();
		this.total = TNumbersFactory.ZERO;
		this.pointsByKey = new HashMap();
		this.cancelledIds = new HashMap();
	}

	void addEntry( Value2 product, int index, INumber qty, INumber value ) {
		/**
		 * tworzymy nową pozycję 
		 */
		PromotionUsage2 entry = new PromotionUsage2( this, product );
		entry.index = index;
		entry.amount = entry.amount.add( qty );
		// A negative quantity stores the value negated: qty -1 with value 5 gives the entry a
		// discount of -5 and lowers total by 5.
		if ( qty.compareTo( TNumbersFactory.ZERO ) >= 0 ) {
			entry.discount = entry.discount.add( value );
			total = total.add( value );
		} else {
			entry.discount = entry.discount.subtract( value );
			total = total.subtract( value );
		}
		entries.add( entry );
	}

	void setStatus( int index, NumericRule status ) {
		String key = Integer.toString( index );
		// A new number value is stored, built from the status's type and number, rather than the
		// object passed in.
		statusByIndex.put( key, RuleFactory.createNumberValue(status.getType(),status.getNumber()) );
	}

	NumericRule getStatus( int index ) {
		String key = Integer.toString( index );
		NumericRule status = (NumericRule)statusByIndex.get( key );
		// An index that was never set reads as mode NONE with value zero.
		if ( status == null )
			status = RuleFactory.createNumberValue( DiscountMode.NONE, TNumbersFactory.ZERO );
		return status;
	}

	void addPoints( long promo, int index, Value2 product, INumber qty ) {
		// Only the first entry with this index is changed; nothing happens if there is none.
		PromotionUsage2 usage = findEntry( index );
		if ( usage != null ) usage.addPoints( promo, qty );
	}
	
	void setPoints( long promo, int index, INumber qty ) {
		PromotionUsage2 usage = findEntry( index );
		if ( usage != null ) usage.setPoints( promo, qty );
	}

	/**
	 * Greedy allocation: with qty 5 and two matching entries whose remaining amounts are 3 and 4,
	 * the first gets 3 and the second 2, then the loop stops. If the matching entries hold less
	 * than qty, the rest is left unallocated without notice. Discounts are recorded under this
	 * call's index and promo, not under the entry's own index.
	 */
	void allocateAmount( long promo, int index, Value2 product, INumber qty ) {
		INumber toUse = qty;
		for ( int i = 0; i < entries.size(); i++ ) {
			PromotionUsage2 usage = (PromotionUsage2)entries.get( i );
			try {
				if ( usage.product.compareTo( product ) == 0 ) {
					INumber productQty = usage.getRemaining();
					if ( productQty.compareTo( toUse ) >= 0 ) {
						usage.addDiscount( index, promo, toUse );
						toUse = TNumbersFactory.ZERO;
					} else {
						usage.addDiscount( index, promo, productQty );
						toUse = toUse.subtract( productQty );
					}
				}
			} catch ( DataException exception ) {
				/* NOP */
			}
			if ( toUse.isZero() ) break;
		}

	}

	void setDiscount( long promo, int index, INumber qty ) {
		PromotionUsage2 usage = findEntry( index );
		if ( usage != null ) usage.setDiscount( index, promo, qty );
	}

	void allocateByMap( long promo, int index, HashMap map, INumber qty ) {
		INumber toUse = qty;
		for ( int i = 0; i < entries.size(); i++ ) {
			PromotionUsage2 usage = (PromotionUsage2)entries.get( i );
			try {
				// Products match when their string form is a key of the map; any error on an entry
				// is printed and the loop moves on.
				if ( map.containsKey( usage.product.asString() ) ) {
					INumber productQty = usage.getRemaining();
					if ( productQty.compareTo( toUse ) >= 0 ) {
						usage.addDiscount( index, promo, toUse );
						toUse = TNumbersFactory.ZERO;
					} else {
						usage.addDiscount( index, promo, productQty );
						toUse = toUse.subtract( productQty );
					}
				}
			} catch ( Throwable exception ) {
				exception.printStackTrace();
			}
			if ( toUse.isZero() ) break;
		}

	}

	INumber getTotalFor( Value2 product ) {
		INumber result = TNumbersFactory.ZERO;
		for ( int i = 0; i < entries.size(); i++ ) {
			PromotionUsage2 usage = (PromotionUsage2)entries.get( i );
			try {
				if ( usage.product.compareTo( product ) == 0 ) {
					result = result.add( usage.getRemaining() );
				}
			} catch ( DataException exception ) {
				exception.printStackTrace();
			}
		}
		return result;
	}

	INumber getAmountByIndex( int index ) {
		INumber result = TNumbersFactory.ZERO;
		for ( int i = 0; i < entries.size(); i++ ) {
			PromotionUsage2 usage = (PromotionUsage2)entries.get( i );
			// Sums the remaining amounts of all entries that carry this line index.
			if ( usage.index == index ) result = result.add( usage.getRemaining() );
		}
		return result;
	}

	INumber getDiscountByIndex( int index ) {
		INumber result = TNumbersFactory.ZERO;
		for ( int i = 0; i < entries.size(); i++ ) {
			PromotionUsage2 usage = (PromotionUsage2)entries.get( i );
			// Sums the points totals, not the per-rule discounts, of the entries with this index.
			if ( usage.index == index ) result = result.add( usage.getPointsTotal() );
		}
		return result;
	}
	/**
	 * getDiscountFor sums points totals and getAmountFor sums discount totals, both over entries
	 * whose product the rule covers.
	 */
	INumber getDiscountFor( DiscountRule3 rule ) {
		INumber result = TNumbersFactory.ZERO;
		for ( int i = 0; i < entries.size(); i++ ) {
			PromotionUsage2 usage = (PromotionUsage2)entries.get( i );
			if ( rule.hasDiscountedProduct( usage.product ) ) {
				result = result.add( usage.getPointsTotal() );
			}
		}
		return result;
	}

	INumber getAmountFor( DiscountRule3 rule ) {
		INumber result = TNumbersFactory.ZERO;
		for ( int i = 0; i < entries.size(); i++ ) {
			PromotionUsage2 usage = (PromotionUsage2)entries.get( i );
			if ( rule.hasDiscountedProduct( usage.product ) ) {
				result = result.add( usage.getDiscountTotal() );
			}
		}
		return result;
	}

	INumber getPointsFor( long promo, Value2 product ) {
		// The key joins the promotion id and the product text with a colon; for example, promo 7
		// and product ABC give 7:ABC.
		String key = Long.toString( promo ) + ":" + product.asString();
		INumber result = (INumber)pointsByKey.get( key );
		if ( result == null ) result = TNumbersFactory.ZERO;
		return result;
	}

	void addPointsFor( long promo, Value2 product, INumber points ) {
		String key = Long.toString( promo ) + ":" + product.asString();
		// Reads the current sum first, so repeated calls accumulate; the first call starts from
		// zero.
		INumber entry = PromotionLedger.this.getPointsFor( promo, product );
		entry = entry.add( points );
		pointsByKey.put( key, entry );
	}

	void clear() {
		entries.clear();
		pointsByKey.clear();
		statusByIndex.clear();
		cancelledIds.clear();
		total = TNumbersFactory.ZERO;
	}

	private PromotionUsage2 findEntry( int index ) {
		PromotionUsage2 usage = null;
		for ( int i = 0; i < entries.size(); i++ ) {
			if ( ((PromotionUsage2)entries.get( i )).index == index ) {
				usage = (PromotionUsage2)entries.get( i );
				break;
			}
		}
		return usage;
	}

	void markCancelled( long id ) {
		// The map is used as a set: only the decimal id key matters.
		cancelledIds.put( Long.toString( id ), "" );
	}

	boolean isCancelled( long id ) {
		if ( cancelledIds.containsKey( Long.toString( id ) ) )
			return true;
		else
			return false;
	}
}
