/*
 * Action that runs the owner's NIP check again with both flags false, whatever the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener10
  implements ActionListener
{
  final NipEditPanel owner;
  
  RefreshActionListener10(NipEditPanel owner)
  {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.owner.checkNip(false, false);
  }
}
