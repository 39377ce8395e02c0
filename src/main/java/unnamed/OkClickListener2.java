/*
 * Forwards a button action to close11, which stops any blinking and closes the view without
 * setting a result.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkClickListener2 implements ActionListener
{
  OkClickListener2(TveMessageBox dialog)
  {
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent actionevent)
  {
    dialog.close11();
  }
  
  final TveMessageBox dialog;
}
