/*
 * Toolbar host for an InternalIssueEditor that returns the panel it was built with and enables or
 * disables the editor's header controls as a group.
 */
package unnamed;

import javax.swing.JPanel;

class PanelEnabler implements ToolbarHost {

    final JPanel panel;
    final InternalIssueEditor owner;

    PanelEnabler(InternalIssueEditor owner, JPanel panel) {
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public void setActionsEnabled(boolean enabled) {
        // A locked document overrides the argument, so its controls stay disabled even when
        // enabled is true.
        if (owner.getDocument().isLocked()) {
            enabled = false;
        }
        owner.supplierButton.setEnabled(enabled);
        owner.documentDateField.getSpinner().setEnabled(enabled);
        owner.documentDateField.getPickerButton().setEnabled(enabled);
        owner.issueDateField.getSpinner().setEnabled(enabled);
        owner.issueDateField.getPickerButton().setEnabled(enabled);
        // The items area is made non-editable and non-focusable together, so it cannot take
        // keyboard focus while disabled.
        owner.itemsArea.setEditable(enabled);
        owner.itemsArea.setFocusable(enabled);
    }
}
