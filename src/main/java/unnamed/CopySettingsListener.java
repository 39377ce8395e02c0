/*
 * Handles the copy-to-all action. It commits any open cell edit, asks a yes/no question, and calls
 * applyToAll only on YES.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopySettingsListener
  implements ActionListener
{
  final ParamConfigEditor owner;
  
  CopySettingsListener(ParamConfigEditor editor)
  {
    this.owner = editor;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    // Stopping the cell editor first writes the typed value into the model, so applyToAll sees it.
    if (this.owner.m_table.isEditing()) {
      this.owner.m_table.getCellEditor().stopCellEditing();
    }
    if (this.owner.uiFactory.askQuestion(MessagesBundle2.getInstance().getString("TVEParamConfig.Kopiowanie_ustawien_na_pozostale_stanowiska"), MessagesBundle2.getInstance().getString("TVEParamConfig.Czy_na_pewno_chcesz_wpisac_ustawienia_na_pozostale_stanowiska")) == YesNoOption.YES) {
      this.owner.applyToAll();
    }
  }
}
