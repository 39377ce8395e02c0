/*
 * Forwards a button press to the loyalty check panel, which closes its view; the event itself is
 * ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener6 implements ActionListener {
   final LoyaltyCheckPanel owner;
   
   CloseButtonListener6(LoyaltyCheckPanel owner) {
      this.owner = owner;
   }
    
   public void actionPerformed(final ActionEvent evt) {
       owner.closeView();
   }
    
}
