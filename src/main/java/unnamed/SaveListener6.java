/*
 * Save button handler: it calls confirm on the picker, which sets the confirmed flag and closes
 * the host.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener6
  implements ActionListener
{
  final AttributePicker picker;

  SaveListener6(AttributePicker picker)
  {
    this.picker = picker;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.picker.confirm();
  }
}
