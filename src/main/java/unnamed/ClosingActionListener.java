/*
 * Action for the NIP edit panel that calls setModal(false) on it; a ProcessingException from that
 * call is shown through the owner's host as an error with an empty title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClosingActionListener
  implements ActionListener
{
  final NipEditPanel owner;
  
  ClosingActionListener(NipEditPanel owner)
  {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      // keeps the checked exception catchable in this block
      if (false) {
        throw (ProcessingException)null;
      }
      this.owner.setModal(false);
    }
    catch (ProcessingException ex)
    {
      this.owner.host.showError("", ex.getMessage(), ex);
    }
  }
}
