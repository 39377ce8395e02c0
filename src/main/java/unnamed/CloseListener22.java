package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the owning dialog, always passing false to closeDialog.
 */
class CloseListener22 implements ActionListener {
		 CloseListener22(ConsentDialog owner) {
		         this.owner=owner;
		    }
  public void actionPerformed(ActionEvent e) {
      owner.closeDialog(false);
  }
 final ConsentDialog owner;
}
