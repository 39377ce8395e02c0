package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Adds or removes the recipient parameter tab to match the recipient box.
 */
class RecipientChangeListener implements ChangeListener {
   RecipientChangeListener(CustomerPanel panel) {
      this.panel = panel;
   }

   @Override
   public void stateChanged(ChangeEvent event) {
      if (panel.recipientBox.isSelected()) {
         if (!panel.isTabShown(panel.recipientParamsPanel))
            panel.tabbedPane.add("Parametry odbiorcy",
                  panel.recipientParamsPanel);
      } else {
         // The parameters tab is kept while the regular-customer box is still selected.
         if ((!panel.regularCustomerBox.isSelected())
               && panel.isTabShown(panel.recipientParamsPanel))
            panel.tabbedPane.remove(panel.recipientParamsPanel);
         // Once no tab is left, the edit buttons are disabled.
         if (panel.tabbedPane.getComponentCount() == 0)
            panel.disableEditButtons();
      }
   }

   final CustomerPanel panel;
}
