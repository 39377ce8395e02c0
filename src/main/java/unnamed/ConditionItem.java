/*
 * One operator and its value inside a condition, plus the ConditionList it belongs to. The
 * constructor sets the fields, and this class has no setters.
 */
package unnamed;

public class ConditionItem {
    private ComparisonOperator operator = null;
    private String value = "";
    final ConditionList owner;

    public ConditionItem(ConditionList aOwner, ComparisonOperator aOp, String aValue) {
        owner = aOwner;
        operator = aOp;
        value = aValue;
    }

    public ComparisonOperator getOperator() {
        return operator;
    }
    
    public String getValue() {
        return value;
    }
}
