/*
 * Groups the operator and value pairs recorded under one condition name. The constructor stores
 * the first pair, and addValue appends further pairs, skipping any already present.
 */
package unnamed;

import java.util.ArrayList;

public class Condition {
    private String name = "";
    private ArrayList items = null;
    /**
     * Passed on to every ConditionItem this condition creates.
     */
    final ConditionList owner;

    public Condition(ConditionList aOwner, String aName, ComparisonOperator aOp, String aValue) {
        owner = aOwner;
        items = new ArrayList();
        name = aName;
        items.add(new ConditionItem(aOwner, aOp, aValue));
    }

    /**
     * Refuses an item whose operator matches and whose value is equal ignoring case. For example,
     * (EQ, "abc") after (EQ, "ABC") returns false, while (GT, "abc") is added and returns true.
     */
    public boolean addValue(ComparisonOperator op, String value) {
        for (int f=0; f<items.size(); f++) {
            ConditionItem item = (ConditionItem)items.get(f);
            if (item.getOperator() == op) {
                if (item.getValue().compareToIgnoreCase(value) == 0)
                    return false;
            }
        }
        items.add(new ConditionItem(owner, op, value));

        return true;
    }

    public int getItemCount() {
        return items.size();
    }

    public ConditionItem getItem(int index) {
        return (ConditionItem)items.get(index);
    }

    public String getName() {
        return name;
    }


}
