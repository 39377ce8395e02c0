/*
 * Orders RuleDefinition2 rows by the integer form of their rule ids. The order is ascending when
 * the owning panel's autoRefresh flag is true and descending otherwise; RuleTableModel.sortRows
 * uses it for the ID column.
 */
package unnamed;

import java.util.Comparator;

class IdComparator implements Comparator {

    final RuleTableModel owner;

    IdComparator(RuleTableModel owner1) {
        super();
        owner = owner1;
    }

    public int compareIds(RuleDefinition2 rd1, RuleDefinition2 rd2) {
        // If a conversion throws, the stack trace is printed and any value not yet read stays 0;
        // for example, id 7 against a failing id compares as 7 against 0.
        Integer v1 = 0;
        Integer v2 = 0;

        try {
            v1 = UdrIdFactoryProvider.create().getIntValue(rd1.getRuleId());
            v2 = UdrIdFactoryProvider.create().getIntValue(rd2.getRuleId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Integer.compareTo gives -1, 0 or 1, and the factor flips the sign: 3 vs 5 gives -1 when
        // autoRefresh is true and +1 when it is false.
        return v1.compareTo(v2) * (owner.owner.autoRefresh ? 1 : -1);

    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareIds((RuleDefinition2) o1, (RuleDefinition2) o2);
    }
}
