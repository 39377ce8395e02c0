/*
 * Invokes every action listener of the delivery date's picker button directly, passing a null
 * event. It does this regardless of whether the button is enabled.
 */
package unnamed;

import java.awt.event.ActionListener;

class SecondaryButtonAction implements CommandHandler{

    final ExternalIssueEditor owner;

    SecondaryButtonAction(final ExternalIssueEditor owner){
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        ActionListener[] listeners;
        listeners = owner.deliveryDate.getPickerButton().getActionListeners();
        for (ActionListener listener : listeners) {
            listener.actionPerformed(null);
        }
    }
}
