/*
 * Orders RuleItemPair objects ascending by their collection's average price, so calculate handles
 * lower-priced entries first.
 */
package unnamed;

import java.util.Comparator;

class ItemNameComparator3 implements Comparator {

    public int compareByName(RuleItemPair op1, RuleItemPair op2) {
        return op1.group.averagePrice().compareTo(op2.group.averagePrice());
    }

    @Override
    public int compare(Object op1, Object op2) {
        return compareByName((RuleItemPair) op1, (RuleItemPair) op2);
    }
}
