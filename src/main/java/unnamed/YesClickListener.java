/*
 * Forwards a button action to onYes, which records YES as the result and closes the box.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class YesClickListener implements ActionListener
{
  YesClickListener(TveMessageBox dialog)
  {
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent actionevent)
  {
    dialog.onYes();
  }
  
  final TveMessageBox dialog;
}
