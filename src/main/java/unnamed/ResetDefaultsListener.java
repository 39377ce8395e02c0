/*
 * Commits any open cell edit, then asks a yes/no question about default values and calls
 * refreshTable only on YES.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetDefaultsListener
  implements ActionListener
{
  final ParamConfigEditor owner;
  
  ResetDefaultsListener(ParamConfigEditor editor)
  {
    this.owner = editor;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (this.owner.m_table.isEditing()) {
      this.owner.m_table.getCellEditor().stopCellEditing();
    }
    YesNoOption answer = YesNoOption.NO;
    // Any answer other than YES leaves the table untouched.
    if (this.owner.uiFactory.askQuestion(MessagesBundle2.getInstance().getString("TVEParamConfig.Domyslne_wartosci"), MessagesBundle2.getInstance().getString("TVEParamConfig.Czy_chcesz_ustawic_domyslne_wartosci_parametrow")) == YesNoOption.YES) {
      this.owner.refreshTable();
    }
  }
}
