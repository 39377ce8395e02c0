/*
 * Calls close() on the ConsentDialog given at construction, for every action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the owning dialog.
 */
class CloseListener22 implements ActionListener {
		 CloseListener22(ConsentDialog owner) {
		         this.owner=owner;
		    }
  public void actionPerformed(ActionEvent e) {
      owner.close();
  }
 /**
  * Set once in the constructor and never reassigned.
  */
 final ConsentDialog owner;
}
