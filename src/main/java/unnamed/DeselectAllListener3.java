/*
 * Clears every check mark in the AccountAssignDialog receipt list; it relies on addListener having
 * created that list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllListener3
  implements ActionListener
{
  final AccountAssignDialog owner;
  
  DeselectAllListener3(AccountAssignDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.owner.itemList.uncheckAll();
  }
}
