/*
 * Toolbar handler that opens the document-date picker by calling each action listener of the
 * owner's picker button directly.
 */
package unnamed;

import java.awt.event.ActionListener;

class DocumentDateButtonListener implements CommandHandler {
   
    final InternalIssueEditor owner;

    DocumentDateButtonListener(InternalIssueEditor owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame owner1) {
                        ActionListener[] listener = owner.documentDateField.getPickerButton().getActionListeners();
                        for (ActionListener listener1 : listener) {
                            // A null event is passed, so every listener on the picker button has
                            // to accept a null ActionEvent.
                            listener1.actionPerformed(null);
                        }
    }
}
