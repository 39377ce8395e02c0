/*
 * Routes the AccountAssignDialog cancel button to its cancel method and drops any
 * ProcessingException without a trace.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAssignListener2
  implements ActionListener
{
  final AccountAssignDialog owner;
  
  CancelAssignListener2(AccountAssignDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      this.owner.cancel();
    }
    catch (ProcessingException ex) {}
  }
}
