/*
 * Routes the AccountAssignDialog save button to save, which assigns the checked receipts and
 * closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAssignListener
  implements ActionListener
{
  final AccountAssignDialog owner;
  
  SaveAssignListener(AccountAssignDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.owner.save();
  }
}
