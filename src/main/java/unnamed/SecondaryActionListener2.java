/*
 * Forwards every action event to the owner frame's runServiceOperation; the event object itself is
 * never read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener2
  implements ActionListener
{
  final MainFrame owner;
  
  SecondaryActionListener2(MainFrame owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    this.owner.runServiceOperation();
  }
}
