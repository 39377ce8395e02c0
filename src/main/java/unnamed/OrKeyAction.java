package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key binding of the LUB (L) button of the search window: joins the conditions with OR.
 */
class OrKeyAction extends AbstractAction {
    final SmartSearchPanel owner;

    OrKeyAction(SmartSearchPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.updateOperatorButtons(ConditionOperator.OR);
    }
}
