/*
 * Mouse listener attached to the open-receipts list panel; it keeps its owning panel, and its
 * click handler has an empty body.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class OpenReceiptsMouseHandler extends MouseInputAdapter {

   final OpenReceiptsPanel panel;

   OpenReceiptsMouseHandler(final OpenReceiptsPanel panel) {
      super();
      this.panel = panel;
   }

   @Override
   public void mouseClicked(MouseEvent event) {
   }
}
