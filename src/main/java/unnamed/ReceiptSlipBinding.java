/*
 * Binds the application settings' logged-operation list and log-all flag as one ElementSelection,
 * built by getValue and split by setValue.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettings;
import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;

class ReceiptSlipBinding extends ButtonBindingBase
{
  final PosSettingsPage page;

  ReceiptSlipBinding(PosSettingsPage settingsPage)
  {
    super(settingsPage);
    page = settingsPage;
  }

  @Override
  public Object getValue()
  {
    ApplicationSettings settings = this.page.context.getSession().getApplicationSettings();
    ElementSelection selection = new ElementSelection();

    try
    {
      // A throw here skips the log-all read.
      selection.elements = settings.getMonitoringLoggedOperations();
      selection.allSelected = settings.isMonitoringLogAllOperations();
      return selection;
    }
    catch (ApplicationSettingsException readError)
    {
      // Reset the stored list to an empty selection when it cannot be read
      selection.elements = new MonitoringObject[0];

      try
      {
        // Writes the emptied list and whatever allSelected holds back through setValue; write
        // failures are only printed.
        this.setValue(selection);
      }
      catch (Exception writeError)
      {
        writeError.printStackTrace();
      }

      // Callers get null, not the reset selection, after a failed read.
      return null;
    }
  }

  @Override
  public void setValue(Object value) throws ApplicationSettingsException
  {
    ApplicationSettings settings = this.page.context.getSession().getApplicationSettings();
    ElementSelection selection = (ElementSelection) value;
    // The list is written first; if that throws, the log-all flag is left unchanged.
    settings.setMonitoringLoggedOperations(selection.elements);
    settings.setMonitoringLogAllOperations(selection.allSelected);
  }
}
