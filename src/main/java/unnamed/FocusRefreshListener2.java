/*
 * When the watched component gains focus, panel.frame is laid out again, unless the frame is still
 * null. A focus loss is ignored.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusRefreshListener2 implements FocusListener {
   FocusRefreshListener2(CustomerPanel panel) {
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
