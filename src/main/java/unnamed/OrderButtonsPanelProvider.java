/*
 * Toolbar host for the delivery editor that exposes its main panel and turns the spinner and
 * picker button of both the issue date and the realization date pickers on or off together.
 */
package unnamed;

import javax.swing.JPanel;

class OrderButtonsPanelProvider implements ToolbarHost {
  final ExternalDeliveryEditor2 owner;

  OrderButtonsPanelProvider(ExternalDeliveryEditor2 owner) {
    this.owner = owner;
  }

  @Override
  public JPanel getPanel() {
    return owner.mainPanel;
  }

  @Override
  public void setActionsEnabled(boolean set) {
    this.owner.issueDatePicker.getSpinner().setEnabled(set);
    this.owner.issueDatePicker.getPickerButton().setEnabled(set);
    this.owner.realizationDatePicker.getSpinner().setEnabled(set);
    this.owner.realizationDatePicker.getPickerButton().setEnabled(set);
  }
}
