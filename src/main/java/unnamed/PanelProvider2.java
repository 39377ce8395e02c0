/*
 * Hands the owner's comment panel to a toolbar host; setActionsEnabled has an empty body, so calls
 * to enable or disable actions change nothing.
 */
package unnamed;

import javax.swing.JPanel;

class PanelProvider2 implements ToolbarHost {
   final InternalDeliveryCorrectionView owner;

   PanelProvider2(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public JPanel getPanel() {
      return owner.commentPanel;
   }

   @Override
   public void setActionsEnabled(boolean enable) {
   }
}
