/*
 * Adds or removes two optional tabs when the watched state changes. With the regular-customer box
 * selected, the cards and recipient-parameter panels are added if they are missing. Otherwise the
 * cards tab is removed, and the recipient-parameter tab is removed only if the recipient box is
 * also unselected. A tab pane left empty disables the edit buttons.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OptionalTabListener implements ChangeListener {
   OptionalTabListener(CustomerPanel panel) {
      this.panel = panel;
   }

   @Override
   public void stateChanged(ChangeEvent event) {
      if (panel.regularCustomerBox.isSelected()) {
         // isTabShown is checked first so a panel is never added twice.
         if (!panel.isTabShown(panel.cardsPanel))
            panel.tabbedPane.add("Karty", panel.cardsPanel);
         if (!panel.isTabShown(panel.recipientParamsPanel))
            panel.tabbedPane.add("Parametry odbiorcy",
                  panel.recipientParamsPanel);
      } else {
         if (panel.isTabShown(panel.cardsPanel))
            panel.tabbedPane.remove(panel.cardsPanel);
         if ((!panel.recipientBox.isSelected())
               && panel.isTabShown(panel.recipientParamsPanel))
            panel.tabbedPane.remove(panel.recipientParamsPanel);
         if (panel.tabbedPane.getComponentCount() == 0)
            panel.disableEditButtons();
      }
   }

   final CustomerPanel panel;
}
