/*
 * Exposes the document's main panel as a toolbar host and switches the issue, realization and
 * optional third date pickers on or off together.
 */
package unnamed;

import javax.swing.JPanel;

class OrderPanelControls implements ToolbarHost {
  
  final ExternalDeliveryDocument document;
  
  OrderPanelControls(ExternalDeliveryDocument documentArg) {
    this.document = documentArg;
  }
  
  @Override
  public JPanel getPanel() {
    return document.mainPanel;
  }

  @Override
  public void setActionsEnabled(boolean enabled) {
    // Pickers are toggled only while orderStatus is -1; any other status leaves them as they are.
    // The third picker may be null and is then skipped.
    if (document.orderStatus != -1) {
      return;
    }
    this.document.issueDatePicker.getSpinner().setEnabled(enabled);
    this.document.issueDatePicker.getPickerButton().setEnabled(enabled);
    this.document.realizationDatePicker.getSpinner().setEnabled(enabled);
    this.document.realizationDatePicker.getPickerButton().setEnabled(enabled);
    if (this.document.shoperDatePicker != null) {
      this.document.shoperDatePicker.getSpinner().setEnabled(enabled);
      this.document.shoperDatePicker.getPickerButton().setEnabled(enabled);
    }
  }
  
}
