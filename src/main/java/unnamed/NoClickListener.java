/*
 * Forwards a button action to the box's onNo, which records NO and closes it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoClickListener implements ActionListener
{
  NoClickListener(TveMessageBox dialog)
  {
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent actionevent)
  {
    dialog.onNo();
  }
  
  final TveMessageBox dialog;
}
