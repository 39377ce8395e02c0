/*
 * Action that passes any event on to the owner NIP panel's confirmNip.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener2
  implements ActionListener
{
  final NipEditPanel owner;
  
  OwnerActionListener2(NipEditPanel owner)
  {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.owner.confirmNip();
  }
}
