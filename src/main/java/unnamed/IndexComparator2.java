/*
 * Orders rule definitions numerically by getPriority, negated when owner.owner.autoRefresh is
 * false; compare casts both arguments to RuleDefinition2.
 */
package unnamed;

import java.util.Comparator;

class IndexComparator2 implements Comparator {
	final RuleTableModel owner;

	IndexComparator2(RuleTableModel owner) {
		this.owner = owner;
	}

	public int compareIndexes(RuleDefinition2 rd1, RuleDefinition2 rd2) {
        return Integer.valueOf(rd1.getPriority()).
            compareTo(Integer.valueOf(rd2.getPriority())) 
            * (owner.owner.autoRefresh ? 1 : -1); 
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareIndexes((RuleDefinition2) obj1, (RuleDefinition2) obj2);
	}
}
