package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Checks the tax number, passing false for both flags.
 */
class RefreshActionListener10
  implements ActionListener
{
  final NipEditPanel owner;
  
  RefreshActionListener10(NipEditPanel this$0)
  {
    this.owner = this$0;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.owner.checkNip(false, false);
  }
}
