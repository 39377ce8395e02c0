/*
 * Closes the rule list panel when its button fires, through setModal(false); a ProcessingException
 * raised while closing is only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener10 implements ActionListener {
   final RuleListPanel2 owner;

   CloseListener10(RuleListPanel2 panel) {
      this.owner = panel;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      try {
         this.owner.setModal(false);
      } catch (ProcessingException e) {
         e.printStackTrace();
      }

   }
}
