package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key binding of the I (I) button of the search window: joins the conditions with AND.
 */
class AndKeyAction extends AbstractAction {
    final SmartSearchPanel owner;

    AndKeyAction(SmartSearchPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.updateOperatorButtons(ConditionOperator.AND);
    }
}
