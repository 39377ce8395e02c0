package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the save button press to the assign dialog.
 */
class SaveAssignListener
  implements ActionListener
{
  final AccountAssignDialog owner;
  
  SaveAssignListener(AccountAssignDialog paramAccountAssignDialog)
  {
    this.owner = paramAccountAssignDialog;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.owner.save();
  }
}
