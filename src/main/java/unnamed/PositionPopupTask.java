/*
 * Runs later on the event dispatch thread: it selects all text when the anchor is a text field,
 * shows the popup keyboard between the anchor's top-left and bottom-right screen corners, then
 * clears the panel's popup reference.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JTextField;

class PositionPopupTask implements Runnable {

   final LotSelectionPanel panel;
   final Component component;

   PositionPopupTask(LotSelectionPanel panel, Component component) {
      super();
      this.panel = panel;
      this.component = component;
   }

   @Override
   public void run() {
      Point location = component.getLocationOnScreen();

      if (component instanceof JTextField) {
         ((JTextField) component).selectAll();
      }
      // An anchor at (100, 200) that is 80 wide and 20 high gives the corner (180, 220).
      Point corner = new Point(location.x + component.getWidth(), location.y + component.getHeight());

      panel.popupKeyboard.show(location, corner);
      panel.popupKeyboard = null;
   }
}
