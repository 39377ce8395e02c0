/*
 * Sets the delete, add and edit buttons to fit the selected tab whenever the tab pane's selection
 * changes. Most tabs enable the buttons from panel.editing. The bank tab enables delete and edit
 * regardless of editing, and the registration tab leaves the edit button to updateEditButtons. The
 * recipient-parameter tab hands all buttons to disableEditButtons, and any other selection,
 * including null, leaves them as they were.
 */
package unnamed;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabStateListener implements ChangeListener {
   TabStateListener(CustomerPanel panel) {
      this.panel = panel;
   }

   @Override
   public void stateChanged(ChangeEvent event) {
      Component component = panel.tabbedPane.getSelectedComponent();
      if (component == panel.cardsPanel) {
         panel.deleteButton.setEnabled(panel.editing);
         // In read-only mode, for a client that is not new, the delete button gets the
         // TVECustomer.Uniewaznij label instead of TVECustomer.Usun. The bank, registration and
         // authorized tabs set it back to Usun.
         if (panel.readOnly && (!panel.client.isNew()))
            panel.deleteButton.setText(MessageBundle6.getInstance().getString(
                  "TVECustomer.Uniewaznij"));
         else
            panel.deleteButton.setText(MessageBundle6.getInstance().getString(
                  "TVECustomer.Usun"));
         // Adding a card also needs settings.isEnabledFor(false), which is separate from the
         // isEnabledFor(true) check made by the add listener.
         panel.addButton.setEnabled(panel.editing
               && panel.settings.isEnabledFor(false));
         panel.editButton.setEnabled(panel.editing);
      } else if (component == panel.bankPanel) {
         panel.deleteButton.setEnabled(true);
         panel.deleteButton.setText(MessageBundle6.getInstance().getString(
               "TVECustomer.Usun"));
         panel.addButton.setEnabled(panel.editing);
         panel.editButton.setEnabled(true);
      } else if (component == panel.registrationPanel) {
         // Delete is always off on the registration tab, whatever panel.editing is.
         panel.deleteButton.setEnabled(false);
         panel.deleteButton.setText(MessageBundle6.getInstance().getString(
               "TVECustomer.Usun"));
         panel.addButton.setEnabled(panel.editing);
         panel.updateEditButtons();
      } else if (component == panel.authorizedPanel) {
         panel.deleteButton.setEnabled(panel.editing);
         panel.deleteButton.setText(MessageBundle6.getInstance().getString(
               "TVECustomer.Usun"));
         panel.editButton.setEnabled(panel.editing);
         panel.addButton.setEnabled(panel.editing);
      } else if (component == panel.recipientParamsPanel)
         panel.disableEditButtons();
   }

   final CustomerPanel panel;
}
