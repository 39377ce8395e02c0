/*
 * Relays out panel.frame whenever the watched component gains focus, and skips this while the
 * frame is null. Losing focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusRefreshListener implements FocusListener {
   FocusRefreshListener(CustomerPanel panel) {
      this.panel = panel;
   }

   @Override
   public void focusGained(FocusEvent event) {
      if (panel.frame != null)
         panel.frame.relayout();
   }

   @Override
   public void focusLost(FocusEvent event) {
   }

   final CustomerPanel panel;
}
