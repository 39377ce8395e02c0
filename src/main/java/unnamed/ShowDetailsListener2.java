/*
 * Passes a button action to setDetailsShown with true, which is the branch that hides the history
 * panel and collapses the box.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDetailsListener2 implements ActionListener
{
  ShowDetailsListener2(TveMessageBox dialog)
  {
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent actionevent)
  {
    dialog.setDetailsShown(true);
  }
  
  final TveMessageBox dialog;
}
