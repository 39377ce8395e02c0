/*
 * Commits any open cell edit, asks for confirmation, and calls saveAllStations only on YES. Focus
 * returns to the table whatever the answer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAllSettingsListener
  implements ActionListener
{
  final ParamConfigEditor owner;
  
  SaveAllSettingsListener(ParamConfigEditor editor)
  {
    this.owner = editor;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    // Committing first puts the value being typed into the model before it is saved.
    if (this.owner.m_table.isEditing()) {
      this.owner.m_table.getCellEditor().stopCellEditing();
    }
    if (this.owner.uiFactory.askQuestion(MessagesBundle2.getInstance().getString("TVEParamConfig.Zapis_ustawien"), MessagesBundle2.getInstance().getString("TVEParamConfig.Czy_na_pewno_chcesz_zapisac_ustawienia_dla_wszystkich")) == YesNoOption.YES) {
      this.owner.saveAllStations();
    }
    this.owner.m_table.requestFocus();
  }
}
