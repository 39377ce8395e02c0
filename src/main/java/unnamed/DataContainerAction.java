/*
 * Opens the data container editor on the item's current dataValue. When load has produced no
 * container, it shows a localised error dialog instead, because there is nothing to edit.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataContainerAction
  implements ActionListener
{
  final DataContainerItem item;
  
  DataContainerAction(DataContainerItem containerItem)
  {
    this.item = containerItem;
  }
  
  public void actionPerformed(ActionEvent event)
  {
    if (this.item.dataValue != null)
    {
      DataContainerEditor editor = new DataContainerEditor(this.item.parent, this.item.dataValue);
      
      this.item.parent.showTabDialog(editor, true);
    }
    else
    {
      this.item.parent.showError(MessagesBundle2.getInstance().getString("TLibParamsEditors.Blad"), MessagesBundle2.getInstance().getString("TLibParamsEditors.NIe_zosta\u0142_utworzony_kontener_danych_dla_graficznego_edytora"));
    }
  }
}
