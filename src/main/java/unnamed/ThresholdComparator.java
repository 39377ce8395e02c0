package unnamed;

import java.util.Comparator;

/**
 * Orders only by the lower bound; the rule reference is kept but not used in the comparison.
 */
class ThresholdComparator implements Comparator<Threshold> {

	final DiscountRule3 rule;

	/**
	 * Konstruktor standardowy klasy
	 * 
	 * @param rule DiscountRule3
	 */
	ThresholdComparator( DiscountRule3 rule ){
		this.rule = rule;
	}
	
	/**
	 * Porównanie wartości progów.
	 * 
	 * @param t1 Threshold
	 * @param t2 Threshold
	 * @return int (porównanie jak dla wartości numerycznych)
	 */
	public int compareThresholds( Threshold t1, Threshold t2 ){
		return t1.getThreshold().compareTo(t2.getThreshold());
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Threshold t1, Threshold t2) {
		return compareThresholds( t1, t2 );
	}

}
