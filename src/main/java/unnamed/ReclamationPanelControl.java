/*
 * Exposes the editor's mainPanel and switches its editable controls on or off together.
 */
package unnamed;

import javax.swing.JPanel;

class ReclamationPanelControl implements ToolbarHost{

    final ExternalIssueEditor owner;

    ReclamationPanelControl(final ExternalIssueEditor owner){
        this.owner = owner;
    }

    @Override
    public JPanel getPanel() {
        return owner.mainPanel;
    }

    @Override
    public void setActionsEnabled(boolean enabled) {
        // One flag drives all of these: both date spinners and picker buttons, the recipient
        // area's editability and focusability, and the sales level combo.
        owner.documentDate.getSpinner().setEnabled(enabled);
        owner.documentDate.getPickerButton().setEnabled(enabled);
        owner.deliveryDate.getSpinner().setEnabled(enabled);
        owner.deliveryDate.getPickerButton().setEnabled(enabled);
        owner.recipientArea.setEditable(enabled);
        owner.recipientArea.setFocusable(enabled);
        owner.salesLevelCombo.setEnabled(enabled);
    }
}
