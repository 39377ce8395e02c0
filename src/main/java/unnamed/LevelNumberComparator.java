/*
 * Orders wrapped source indexes of a DiscountLevelSortedView by the level number of the level each
 * one points to.
 */
package unnamed;

import java.util.Comparator;

class LevelNumberComparator implements Comparator {
	final DiscountLevelSortedView view;
	private boolean ascending =false;
	
	// the column argument is not used; ordering is always by level number
	public LevelNumberComparator(DiscountLevelSortedView view, boolean ascending, int column){
		this.view = view;
		this.ascending = ascending;
	}

	public int compareLevelNumbers(Value left, Value right){
		int l1 = 0;
		int l2 = 0;
		int result = 0;

		l1 = view.source.getLevel(left.getValue()).getPrecision();
		l2 = view.source.getLevel(right.getValue()).getPrecision();

		// Levels 10 and 5 give 1 and place 5 first; equal numbers give 0, and Collections.sort is
		// stable, so ties keep their source order.
		if(l1<l2){
			result = -1;
		} else if (l1>l2){
			result = 1;
		} else {
			result = 0;
		}

		if(!ascending){
			result = result*-1;
		}
		return result;		
	}
	

	@Override
	public int compare(Object o1, Object o2) {
		return compareLevelNumbers((Value)o1, (Value)o2);
	}

	
}
