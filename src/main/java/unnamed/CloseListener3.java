package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the exit button by closing the window and detaching it from the view.
 */
class CloseListener3 implements ActionListener {
   final ProductsView owner;

   CloseListener3(ProductsView view) {
      this.owner = view;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      try {
         this.owner.setModal(false);
         if(this.owner.window != null) {
            this.owner.window.close();
         }

         // Cleared even when it was already null, so repeated clicks do nothing further.
         this.owner.window = null;
         this.owner.close();
      } catch (ProcessingException e) {
         ;
      }

   }
}
