/*
 * Opens the shift-close parameters view in a tab dialog, passing the owner's params map, which is
 * the same map object that load fills and save reads.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShiftCloseParamsAction
  implements ActionListener
{
  final ShiftCloseParamsItem owner;
  
  ShiftCloseParamsAction(ShiftCloseParamsItem item)
  {
    this.owner = item;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
      CloseSessionEditor closeSessionEditor = new ComponentFactory2().newKeyedView(this.owner.parent, this.owner.params);
    
    this.owner.parent.showTabDialog(closeSessionEditor, true);
  }
}
