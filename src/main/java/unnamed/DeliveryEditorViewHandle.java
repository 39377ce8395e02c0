/*
 * Toolbar handle for DeliveryDocumentEditor2: getPanel returns the editor's mainPanel, and
 * setActionsEnabled switches both date spinners and their picker buttons.
 */
package unnamed;

import javax.swing.JPanel;

class DeliveryEditorViewHandle implements ToolbarHost {
    final DeliveryDocumentEditor2 editor;

    DeliveryEditorViewHandle(DeliveryDocumentEditor2 editor) {
        this.editor = editor;
    }

    @Override
    public JPanel getPanel() {
        return editor.mainPanel;
    }

    @Override
    public void setActionsEnabled(boolean enabled) {
        // All four controls take the same flag, so the two dates are never left half enabled.
        editor.issueDateField.getSpinner().setEnabled(enabled);
        editor.issueDateField.getPickerButton().setEnabled(enabled);
        editor.deliveryDateField.getSpinner().setEnabled(enabled);
        editor.deliveryDateField.getPickerButton().setEnabled(enabled);
    }
}
