/*
 * Action listener that keeps a MainFrame reference but does nothing when an action is fired.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener
  implements ActionListener
{
  final MainFrame owner;
  
  NoOpActionListener(MainFrame owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent event) {}
}
