/*
 * Orders FormItem objects by ascending getIndex for submit's date checks. Items with equal indexes
 * compare as equal, so Collections.sort keeps their original order.
 */
package unnamed;

import java.util.Comparator;

class PositionComparator2 implements Comparator{

	final FormEditor form;
	
	PositionComparator2(FormEditor form){
		this.form = form;		
	}
	
	public int comparePosition(FormItem I, FormItem J) {
		if (I.getIndex() > J.getIndex())  // Ascending order.
			return 1;
		if (I.getIndex() < J.getIndex())
			return -1;
		return 0;
	}
	
	@Override
	public int compare( Object corder1, Object corder2 ) {
		return this.comparePosition((FormItem)corder1,(FormItem)corder2);
	}
	
}
