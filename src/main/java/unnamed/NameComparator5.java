/*
 * Orders RuleDefinition2 rows by name for the NAME column, ascending when the owner's autoRefresh
 * flag is true and descending otherwise.
 */
package unnamed;

import java.util.Comparator;

class NameComparator5 implements Comparator {

    final RuleTableModel owner;

    NameComparator5(RuleTableModel owner1) {
        super();
        owner = owner1;
    }

    public int compareNames(RuleDefinition2 rd1, RuleDefinition2 rd2) {
        // String.compareTo is case-sensitive, so "Zeta" sorts before "alfa"; a null name throws.
        return rd1.getName().compareTo(rd2.getName()) * (owner.owner.autoRefresh ? 1 : -1);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareNames((RuleDefinition2) o1, (RuleDefinition2) o2);
    }
}
