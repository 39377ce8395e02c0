/*
 * Passes a button action to the box's setDetailsShown with false, which is the branch that makes
 * the history panel visible.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideDetailsListener implements ActionListener
{
  HideDetailsListener(TveMessageBox dialog)
  {
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent actionevent)
  {
    dialog.setDetailsShown(false);
  }
  
  final TveMessageBox dialog;
}
