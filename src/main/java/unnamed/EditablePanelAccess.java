/*
 * Gives toolbar code the editor's main panel and a single switch that enables or disables all the
 * header inputs together: the supplier button and field, the date spinner and its picker, and the
 * delivery field and button.
 */
package unnamed;

import javax.swing.JPanel;

class EditablePanelAccess
  implements ToolbarHost
{
  final ReturnToSupplierEditor editor;
  
  EditablePanelAccess(ReturnToSupplierEditor editor)
  {
    this.editor = editor;
  }
  
  @Override
  public JPanel getPanel()
  {
    return this.editor.mainPanel;
  }
  
  @Override
  public void setActionsEnabled(boolean enabled)
  {
    this.editor.supplierButton.setEnabled(enabled);
    this.editor.dateSpinner.getSpinner().setEnabled(enabled);
    this.editor.dateSpinner.getPickerButton().setEnabled(enabled);
    // The supplier field is made non-editable and unfocusable instead of disabled.
    this.editor.supplierField.setEditable(enabled);
    this.editor.supplierField.setFocusable(enabled);
    this.editor.deliveryField.setEnabled(enabled);
    this.editor.deliveryButton.setEnabled(enabled);
  }
}
