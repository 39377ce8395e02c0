package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Follows the manufacturer box. The manufacturer flag has no tab of its own (it is read when the
 * customer is saved), so only the check the other box listeners end with is made: once no tab is
 * left, the edit buttons are disabled.
 */
class ManufacturerChangeListener implements ChangeListener {
   ManufacturerChangeListener(CustomerPanel panel) {
      this.panel = panel;
   }

   @Override
   public void stateChanged(ChangeEvent event) {
      if (panel.tabbedPane != null && panel.tabbedPane.getComponentCount() == 0)
         panel.disableEditButtons();
   }

   final CustomerPanel panel;
}
