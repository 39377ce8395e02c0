/*
 * Edit operations on conditions: add or remove them by key, clear them, set flags and find values.
 */
package unnamed;

public interface ConditionEditable {

    public void setFlag(String value, boolean selected);

    public String getKey();

    public int indexOfValue(String s, String value, boolean selected);

    public void addCondition(String key, ComparisonOperator op, String value);

    public void removeCondition(String key);

    public void clear();

}
