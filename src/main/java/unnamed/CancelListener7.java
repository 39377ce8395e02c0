/*
 * Cancel button handler: it calls setModal on the picker, which clears the confirmed flag and
 * closes its host. A ProcessingException is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener7
  implements ActionListener
{
  final AttributePicker picker;

  CancelListener7(AttributePicker picker)
  {
    this.picker = picker;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      this.picker.setModal(true);
    }
    catch (ProcessingException pe)
    {
    }
  }
}
