/*
 * Handles the OK button of AdditionalParamsPanel: only input that passes validateInput is applied
 * and recorded as confirmed, and only then is the panel closed through setModal.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener5 implements ActionListener {
   final AdditionalParamsPanel owner;

   OkButtonListener5(AdditionalParamsPanel owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      if(this.owner.validateInput()) {
         this.owner.confirmed = this.owner.applyInput();

         try {
            this.owner.setModal(false);
         } catch (ProcessingException e) {
         }

      }
   }
}
