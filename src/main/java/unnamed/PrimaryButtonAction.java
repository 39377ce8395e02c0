/*
 * Invokes every action listener of the document date's picker button directly, with a null event.
 * This happens even while the button is disabled, so each listener must tolerate a null
 * ActionEvent.
 */
package unnamed;

import java.awt.event.ActionListener;

class PrimaryButtonAction implements CommandHandler{

    final ExternalIssueEditor owner;

    PrimaryButtonAction(final ExternalIssueEditor owner){
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        ActionListener[] listeners;
        listeners = owner.documentDate.getPickerButton().getActionListeners();
        for (ActionListener listener : listeners) {
            listener.actionPerformed(null);
        }
    }
}
