/*
 * Keeps conditions keyed by name, with names matched ignoring case. addCondition extends the
 * condition of an existing name or creates a new one, and removeCondition drops the first
 * condition whose name matches.
 */
package unnamed;

import java.util.ArrayList;

public class ConditionList {

    private ArrayList conditions = null;

    public ConditionList() {
        conditions = new ArrayList();
    }

    /**
     * When the key exists, the result comes from Condition.addValue. Adding ("price", EQ, "5")
     * after ("PRICE", EQ, "5") therefore returns false and changes nothing.
     */
    public boolean addCondition(String key, ComparisonOperator op, String value) {
        for (int f=0; f<conditions.size(); f++) {
            Condition condition = (Condition)conditions.get(f);
            if (condition.getName().compareToIgnoreCase(key) == 0)
                return condition.addValue(op, value);
        }
        // The new condition starts with this operator and value as its first item.
        conditions.add(new Condition(this, key, op, value));
        return true;
    }

    public Condition getCondition(int x) {
        return (Condition)conditions.get(x);
    }

    public int size() {
        return conditions.size();
    }

    public boolean removeCondition(String key) {
        Condition field = null;
        boolean res = false;
        for (int f=0; f<conditions.size(); f++) {
            field = (Condition)conditions.get(f);
            if (field.getName().compareToIgnoreCase(key) == 0) {
                // Condition does not override equals, so this removes this exact object and
                // returns true.
                res = conditions.remove(field);
                return res;
            }
        }
        // Still false here because no condition name matched the key.
        return res;
    }

    public void clear() {
        conditions.clear();
    }
}
