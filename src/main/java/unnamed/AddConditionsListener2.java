/*
 * Opens a smart search dialog on the owner's parent. isConfirmed is read once showTabDialog
 * returns, and only then are the conditions and operator copied onto the owner and the table
 * refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// okienko smart search
class AddConditionsListener2 implements ActionListener {

    final OperatorSelectionList owner;

    AddConditionsListener2(OperatorSelectionList owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        SmartSearchPanel smartSearch = new SmartSearchPanel(owner.parent);
        owner.parent.showTabDialog(smartSearch, true);

        // pobieranie warunkow wyszukiwania
        if (smartSearch.isConfirmed()) {
            owner.conditions = smartSearch.getConditions();
            owner.conditionOperator = smartSearch.getOperator();

            // obsluga listy elementow
            owner.refreshTable();
        }
    }
}
