/*
 * Orders rule definitions by the display name AbstractRule gives their type, using case-sensitive
 * String.compareTo, negated when owner.owner.autoRefresh is false.
 */
package unnamed;

import java.util.Comparator;

class NameComparator6 implements Comparator {
	final RuleTableModel owner;

	NameComparator6(RuleTableModel owner) {
		this.owner = owner;
	}

	public int compareNames(RuleDefinition2 rd1, RuleDefinition2 rd2) {
        return AbstractRule.displayName(rd1.getType()).
            compareTo(AbstractRule.displayName(rd2.getType()))
            * (owner.owner.autoRefresh ? 1 : -1); 
	}
	
	@Override
	public int compare(Object obj1, Object obj2) {
		return compareNames((RuleDefinition2) obj1, (RuleDefinition2) obj2);
	}
}
