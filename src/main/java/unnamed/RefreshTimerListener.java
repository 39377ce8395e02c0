/*
 * Timer callback that invalidates and repaints the owner's list panel on each tick, so row buttons
 * redraw once per timer interval.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTimerListener implements ActionListener {

   final OpenReceiptsPanel owner;

   RefreshTimerListener(final OpenReceiptsPanel owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      owner.listPanel.invalidate();
      owner.listPanel.repaint();
   }
}
