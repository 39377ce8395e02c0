/*
 * Action that opens a browser window for the current sale. The constructor takes the start URL and
 * an optional extra argument from args. Each action sizes the window from settings or the screen,
 * creates a BrowserWindow with the sale id, the operator's identifier and name and the watchdog,
 * and shows it as a dialog or a tab. Failures go to the owner's logger and error dialog, and the
 * owner view is refreshed in every outcome.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class BrowserLaunchListener
  implements ActionListener
{
  private String startUrl;
  private String startArg;
  final GastroReceiptPanel owner;
  
  public BrowserLaunchListener(GastroReceiptPanel owner,String[] args)
  {
    this.owner = owner;
    this.startUrl = "";
    this.startArg = "";
    // Missing entries stay empty: no args leaves both "", one arg sets only the URL.
    if (args.length > 0)
    {
      this.startUrl = args[0];
      if (args.length > 1) {
        this.startArg = args[1];
      }
    }
  }
  
  public void actionPerformed(ActionEvent e)
  {
    Dimension defaultDimension = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension cfgDimension = ApplicationContext.getSettings().getBrowserWindowSize();
    BrowserWindow brwIEFrame = null;
    Dimension dimension;
    // A configured size wins; without one the window gets the full screen size.
    if (cfgDimension == null) {
      dimension = defaultDimension;
    } else {
      dimension = cfgDimension;
    }
    try
    {
      try
      {
        // The sale id is passed as text through string concatenation.
        brwIEFrame = BrowserWindow.create(this.owner.dialogs, 
          PosKeyDefinitions.BTN_CONFIRM, PosKeyDefinitions.BTN_CANCEL, dimension, 
          this.startUrl, "" + this.owner.receipt.getSaleId(), 
          MainApplication.getCoreService().getSession().getOperator().getIdentifier(), 
          MainApplication.getCoreService().getSession().getOperator().getName(), 
          MainApplication.getWatchdog(), ApplicationContext.getSettings().getBrowserOption(), this.startArg);
        // The setting chooses showTabDialog over showTab.
        if (ApplicationContext.getSettings().isBrowserInSeparateWindow()) {
          this.owner.dialogs.showTabDialog(brwIEFrame, true);
        } else {
          this.owner.dialogs.showTab(brwIEFrame, true);
        }
      }
      catch (PosOperationException ex)
      {
        // A PosOperationException is only logged: the user sees no error dialog and the outer
        // handlers do not run.
        this.owner.dialogs.getLogger().log(Level.SEVERE, NonFoodMessages.getInstance().getString("TVEReceipt.Nie_udalo_sie_uruchomic_przegladarki_WWW"), ex);
      }
    }
    catch (Exception ex)
    {
      // Any other Exception is logged and shown with its own message.
      this.owner.dialogs.getLogger().log(Level.SEVERE, NonFoodMessages.getInstance().getString("TVEReceipt.Nie_udalo_sie_uruchomic_przegladarki_WWW"), ex);
      this.owner.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Nie_udalo_sie_uruchomic_przegladarki_WWW"), ex.getMessage(), ex);
    }
    catch (Throwable ex)
    {
      // Throwables that are not Exceptions are shown with a fixed second message about the
      // required library in place of their own text, and no cause goes to the dialog.
      this.owner.dialogs.getLogger().log(Level.SEVERE, NonFoodMessages.getInstance().getString("TVEReceipt.Nie_udalo_sie_uruchomic_przegladarki_WWW"), ex);
      this.owner.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Nie_udalo_sie_uruchomic_przegladarki_WWW"), NonFoodMessages.getInstance().getString("TVEReceipt.Do_uruchomienia_przegladarki_WWW_wymagana_jest_biblioteka_NativeSwing"), null);
    }
    // Reached in every outcome, because all failures are caught above.
    this.owner.refreshView();
  }
}
