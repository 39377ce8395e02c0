/*
 * Orders list entries by operator login, ignoring case, looking each entry up through the owning
 * list's source; when descending, the result is negated.
 */
package unnamed;

import java.util.Comparator;

class OperatorComparator implements Comparator {
	private boolean ascending;
	final OperatorList2 outer;


	public OperatorComparator(OperatorList2 p, boolean asc) {
		outer = p;
		ascending = false;
		ascending = asc;
	}
	
	public int compareItems(Value v1, Value v2) {
		int result = 0;
		Operator2 op1 = outer.source.getOperator(v1.getValue());
		Operator2 op2 = outer.source.getOperator(v2.getValue());
		if(op1.getLogin().asString().compareToIgnoreCase(op2.getLogin().asString()) < 0)
			result = -1;
		else if(op1.getLogin().asString().compareToIgnoreCase(op2.getLogin().asString()) > 0)
			result = 1;
		else
			result = 0;
		// For example, with logins "anna" and "Bob" compareToIgnoreCase is negative, so the result
		// is -1 ascending and 1 descending.
		if(!ascending)
			result *= -1;
		return result;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareItems((Value)o1, (Value)o2);
	}

}
