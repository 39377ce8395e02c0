/*
 * Opens a PanelEditor tab dialog over the owner's items, for the list key fixed at construction,
 * with the editor's last flag set to false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonsListAction
  implements ActionListener
{
  final String key;
  final ServiceSessionButtonsParam owner;
  
  ButtonsListAction(ServiceSessionButtonsParam item, String listKey)
  {
    this.owner = item;
    this.key = listKey;
  }
  
  public void actionPerformed(ActionEvent event)
  {
      PanelEditor panelEditor = new PanelEditor(this.owner.parent, this.owner.items, this.key, false);
      
    this.owner.parent.showTabDialog(panelEditor, true);
  }
}
