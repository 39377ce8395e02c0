/*
 * Rereads parameters for the current station after committing any open cell edit. In File mode, a
 * yes/no question chooses between rereading the current source and loadFromFile. Other position
 * types always reread without asking.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadSettingsListener
  implements ActionListener
{
  final ParamConfigEditor owner;
  
  ReadSettingsListener(ParamConfigEditor editor)
  {
    this.owner = editor;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (this.owner.m_table.isEditing()) {
      this.owner.m_table.getCellEditor().stopCellEditing();
    }
    if (this.owner.m_positionType == OutputType.File)
    {
      YesNoOption answer = YesNoOption.YES;
      // YES invalidates m_confSave and rereads through loadParams; any other answer goes to
      // loadFromFile.
      if (this.owner.uiFactory.askQuestion(MessagesBundle2.getInstance().getString("TVEParamConfig.Odczyt_z_pliku"), MessagesBundle2.getInstance().getString("TVEParamConfig.Czy_chcesz_odczytac_z_biezacego_pliku")) == YesNoOption.YES)
      {
        this.owner.m_confSave.invalidate();
        this.owner.loadParams();
      }
      else
      {
        this.owner.loadFromFile();
      }
    }
    else
    {
      this.owner.m_confSave.invalidate();
      this.owner.loadParams();
    }
    this.owner.m_table.requestFocus();
  }
}
