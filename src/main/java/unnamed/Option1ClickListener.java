/*
 * Forwards a button action to onOption1, which records OPTION1 as the result and closes the box.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Option1ClickListener implements ActionListener
{
  Option1ClickListener(TveMessageBox dialog)
  {
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent actionevent)
  {
    dialog.onOption1();
  }
  
  final TveMessageBox dialog;
}
