package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Click on the LUB (L) button of the search window: joins the conditions with OR.
 */
class OrButtonListener implements ActionListener {
    final SmartSearchPanel owner;

    OrButtonListener(SmartSearchPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.updateOperatorButtons(ConditionOperator.OR);
    }
}
