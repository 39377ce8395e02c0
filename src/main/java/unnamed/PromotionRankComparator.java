package unnamed;

import java.util.Comparator;

/**
 * Orders promotion indexes by rank value, highest first, with ties broken by ascending index.
 */
class PromotionRankComparator implements Comparator {

	/**
	 * Obiekt nadrzędny
	 */
	final LoyaltyDiscountRule owner;

	/**
	 * Źródło porównywanych wartości
	 */
	private ReceiptEditor3 promotions;

	/**
	 * Tworzy nowy obiekt
	 */
	PromotionRankComparator( LoyaltyDiscountRule owner,
		ReceiptEditor3 promotions ) {
		this.owner = owner;
		/* inicjalizacja */
		this.promotions = promotions;
	}

	/**
	 * Porównuje indeksy malejąco według wartości, przy równych wartościach
	 * rosnąco według indeksu
	 */
	public int compareByRank( Integer int1, Integer int2 ) {
		int result = 0;
		try {
			// Negated to sort descending: ranks 5 and 3 give -1, so index with rank 5 comes first.
			result = -1 * promotions.getLinePrice( int1.intValue() ).compareTo(
				promotions.getLinePrice( int2.intValue() ) );
			if ( result == 0 ) {
				result = int1.compareTo( int2 );
			}
		} catch ( Throwable ex ) {
			ex.printStackTrace();
			throw new IllegalStateException( ex );
		}
		return result;
	}

	@Override
	public int compare( Object o1, Object o2 )	{	return compareByRank( (Integer)o1, (Integer)o2 );	}

}
