/*
 * Does nothing; it is bound to the Enter press in the lot table, so the press is swallowed and
 * only the release runs EnterKeyAction.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction6 extends AbstractAction {

   final LotSelectionPanel panel;

   NoOpAction6(LotSelectionPanel panel) {
      super();
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
   }
}
