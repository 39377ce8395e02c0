/*
 * Exposes the owner's content panel as a toolbar host, and enables or disables the date field's
 * calendar and picker buttons together.
 */
package unnamed;

import javax.swing.JPanel;

class PanelToggle implements ToolbarHost
{
  PanelToggle(FormulaDeliveryEditor owner)
  {
    this.owner = owner;
  }

  final FormulaDeliveryEditor owner;

  public JPanel getPanel()
  {
    return owner.contentPanel;
  }

  public void setActionsEnabled(boolean enable)
  {
    owner.dateField.getCalendarButton().setEnabled(enable);
    owner.dateField.getPickerButton().setEnabled(enable);
  }
}
