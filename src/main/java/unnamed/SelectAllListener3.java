/*
 * Checks every entry in the AccountAssignDialog receipt list; it relies on addListener having
 * created that list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener3
  implements ActionListener
{
  final AccountAssignDialog owner;
  
  SelectAllListener3(AccountAssignDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.owner.itemList.checkAll();
  }
}
