/*
 * Makes the panel's view lay itself out again when the lot table gains focus; the null check
 * covers focus events after confirm or cancel have cleared the view.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class LotFocusListener implements FocusListener {

   final LotSelectionPanel panel;

   LotFocusListener(LotSelectionPanel panel) {
      this.panel = panel;
   }

   @Override
   public void focusGained(FocusEvent e) {
      if (panel.table == e.getSource()) {
         if (panel.view != null) {
            panel.view.relayout();
         }
      }
   }

   @Override
   public void focusLost(FocusEvent e) {
   }
}
