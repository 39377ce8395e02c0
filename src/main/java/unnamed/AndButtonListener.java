package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Click on the I (I) button of the search window: joins the conditions with AND.
 */
class AndButtonListener implements ActionListener {
    final SmartSearchPanel owner;

    AndButtonListener(SmartSearchPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.updateOperatorButtons(ConditionOperator.AND);
    }
}
