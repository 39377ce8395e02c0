/*
 * Responds to a button press by calling setModal(false) on the owning DocumentSearchPanel2, and
 * prints the stack trace if a ProcessingException reaches the catch.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener19 implements ActionListener {
   final DocumentSearchPanel2 owner;

   CancelActionListener19(DocumentSearchPanel2 owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      try {
         if (false) {
            throw (ProcessingException) null;
         }
         this.owner.setModal(false);
      } catch (ProcessingException e) {
         e.printStackTrace();
      }

   }
}
