/*
 * Passes each action event on to printDecisions of the owning ConsentDialog and ignores the event
 * itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class ClearListener implements ActionListener {
    ClearListener(ConsentDialog owner){
      this.owner=owner;
    }
    public void actionPerformed(ActionEvent e) {
       
	owner.printDecisions();
    }
    final ConsentDialog owner;
    
  }
