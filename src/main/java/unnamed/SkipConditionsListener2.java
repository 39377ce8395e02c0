/*
 * Button action that clears the owner's smart search conditions, resets the condition operator to
 * OR, and rebuilds the table so the visible rows are recomputed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SkipConditionsListener2 implements ActionListener {

    final OperatorSelectionList owner;

    SkipConditionsListener2(OperatorSelectionList owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // bez warunkow wyszukiwania
        owner.conditions.clear();
        owner.conditionOperator = ConditionOperator.OR;

        // obsluga listy elementow
        owner.refreshTable();
    }
}
