/*
 * Selection list item whose visibility depends on text conditions and the selected operator type.
 * Under OR it passes when any condition is a case-insensitive substring of any of its values;
 * under AND each condition must match at least one value. An empty condition list passes both. It
 * then hides items by selectionMode against the chosen operator type and finally defers to the
 * parent's filter.
 */
package unnamed;

import java.util.List;

import javax.swing.ButtonModel;

public class ReportRowFilter extends SelectionItem {

    /**
     * Compared with 0 and 1 in matchesFilter; the constructor always overwrites this default.
     */
    private int selectionMode = 1;
    final OperatorSelectionList operatorList;

	public ReportRowFilter(OperatorSelectionList operatorList, Value2 key, String name, boolean selected, int selectionMode, Object[] values) {
        super(operatorList, key, name, selected, values);
        this.operatorList = operatorList;
        this.selectionMode = selectionMode;
    }

	@Override
    public boolean matchesFilter() {
        boolean match = false;
        if (operatorList.conditionOperator == ConditionOperator.OR ) {
            for (String condition : (List<String>) operatorList.conditions) {
                for (int i = 0; i < values.length; i++) {
                	// Every value is cast to String, so the items must be built with string values
                	// only.
                	if (((String)values[i]).toLowerCase().contains(condition.toLowerCase())) {
                        match = true;
                        break;
                    }
                }
                if (match == true) {
                    break;
                }
            }
            if ((operatorList.conditions.size() > 0) && (match == false)) {
                return false;
            }
        } else if (operatorList.conditionOperator == ConditionOperator.AND) {
            // Counts matched conditions, not values, because the inner loop breaks at the first
            // hit; with conditions ann and ko and values Anna and Nowak the count is 1 of 2, so
            // the item is hidden.
            int match2 = 0;
            int count = operatorList.conditions.size();
            for (String condition : (List<String>) operatorList.conditions) {
                for (int i = 0; i < values.length; i++) {
                	if (((String)values[i]).toLowerCase().contains(condition.toLowerCase())) {
                        match2++;
                        break;
                    }
                }
            }
            if ((operatorList.conditions.size() > 0) && (match2 != count)) {
                return false;
            }
        }
        // Mode 1 rows are hidden while cashiers are selected, mode 0 rows while supervisors are selected
        ButtonModel selectedOperatorType = operatorList.operatorTypeGroup.getSelection();
        if (selectedOperatorType.getActionCommand().equals(OperatorSelectionList.cashiersLabel) && selectionMode == 1) {
        	return false;
        }
        if (selectedOperatorType.getActionCommand().equals(OperatorSelectionList.supervisorsLabel) && selectionMode == 0) {
        	return false;
        }
    	return super.matchesFilter();
    }
    
}
