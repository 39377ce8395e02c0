/*
 * Saves the current station's parameters after committing any open cell edit. In File mode, a
 * yes/no question picks between saving to the current file, which also marks dataSource saved, and
 * saveToFile. Other position types save only after confirmation. Afterwards the application
 * settings are reloaded, and card payment is reinitialized if its enabled state changed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveSettingsListener2
  implements ActionListener
{
  final ParamConfigEditor owner;
  
  SaveSettingsListener2(ParamConfigEditor editor)
  {
    this.owner = editor;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    // Captured before saving so it can be compared after the reload. An embedded editor keeps
    // false, so a reload that enables card payment there triggers reinitCardPayment.
    boolean wasEnabled = false;
    if (!this.owner.embedded) {
      wasEnabled = ApplicationContext.getSettings().isCardPaymentEnabled();
    }
    if (this.owner.m_table.isEditing()) {
      this.owner.m_table.getCellEditor().stopCellEditing();
    }
    if (this.owner.m_positionType == OutputType.File)
    {
      YesNoOption answer = YesNoOption.YES;
      if (this.owner.uiFactory.askQuestion(MessagesBundle2.getInstance().getString("TVEParamConfig.Zapisz_do_pliku"), MessagesBundle2.getInstance().getString("TVEParamConfig.Czy_chcesz_zapisac_do_biezacego_pliku")) == YesNoOption.YES)
      {
        this.owner.saveParams(false);
        if (this.owner.dataSource != null) {
          this.owner.dataSource.setSaved(true);
        }
      }
      else
      {
        this.owner.saveToFile();
      }
    }
    else if (this.owner.uiFactory.askQuestion(MessagesBundle2.getInstance().getString("TVEParamConfig.Zapis_ustawien"), MessagesBundle2.getInstance().getString("TVEParamConfig.Czy_na_pewno_chcesz_zapisac_ustawienia_dla_biezacego")) == YesNoOption.YES)
    {
      this.owner.saveParams(false);
    }
    // The reload runs whether or not anything was saved.
    if (ApplicationContext.getInstance() != null)
    {
      if (ApplicationContext.getSettings() != null) {
        ApplicationContext.getSettings().reload();
      }
      ApplicationContext.getInstance().loadSettings();
      if (wasEnabled != ApplicationContext.getSettings().isCardPaymentEnabled()) {
        pl.com.galnolix.pcpos7.application.main.MainApplication.reinitCardPayment();
      }
    }
    this.owner.m_table.requestFocus();
  }
}
