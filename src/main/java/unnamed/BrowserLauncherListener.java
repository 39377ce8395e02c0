/*
 * Opens the in-application web browser when its button fires. The constructor keeps up to two
 * string arguments, each defaulting to an empty string. The first is passed right after the size
 * and the second is passed last. On action it takes the window size from settings or the whole
 * screen and creates a BrowserWindow with session and database details. It then shows the browser
 * as a modal dialog or a tab, as settings direct. Every failure is logged, and those reaching the
 * outer try are also shown to the user.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class BrowserLauncherListener
  implements ActionListener
{
  private String firstArg;
  private String secondArg;
  final GastroMainPanel owner;

  public BrowserLauncherListener(GastroMainPanel owner, String[] arg)
  {
    this.owner = owner;
    this.firstArg = "";
    this.secondArg = "";
    // Arguments past the second are ignored; {"x"} leaves secondArg empty.
    if (arg.length > 0) {
      this.firstArg = arg[0];
      if (arg.length > 1)
        this.secondArg = arg[1];
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension browserSize = ApplicationContext.getSettings().getWindowSize();
    // A null size from settings means the browser fills the screen.
    if (browserSize == null) {
      browserSize = screenSize;
    }
    try
    {
      try
      {
        BrowserWindow browser = BrowserWindow.create(this.owner.mainWindow,
          PosKeyDefinitions.BROWSER_CLOSE,
          PosKeyDefinitions.BROWSER_BACK,
          browserSize,
          this.firstArg,
          MainApplication.getDatabase().getCount() + "",
          MainApplication.getCoreService().getSession().getLogin(),
          MainApplication.getCoreService().getSession().getOperator().getName(),
          MainApplication.getWatchdog(),
          ApplicationContext.getSettings().getBrowserOptions(), this.secondArg);

        if (ApplicationContext.getSettings().isBrowserModal())
          this.owner.mainWindow.showTabDialog(browser, true);
        else
          this.owner.mainWindow.showTab(browser, true);
      }
      catch (PosOperationException ex)
      {
        // A PosOperationException from creating or showing the browser is only logged; the user
        // sees no message.
        this.owner.mainWindow.getLogger().log(Level.SEVERE,
          GastroMessages.getGastroBundle().getString("TVEGastroMain.Nie_udalo_sie_uruchomic_przegladarki_WWW"), ex);
      }
    }
    catch (Exception nse)
    {
      this.owner.mainWindow.getLogger().log(Level.SEVERE,
        GastroMessages.getGastroBundle().getString("TVEGastroMain.Nie_udalo_sie_uruchomic_przegladarki_WWW"), nse);
      // Any other Exception is logged and shown to the user together with its message.
      this.owner.mainWindow.showError(GastroMessages.getGastroBundle().getString("TVEGastroMain.Nie_udalo_sie_uruchomic_przegladarki_WWW"), nse.getMessage(),
        nse);
    } catch (Throwable ule) {
      // Throwables that are not Exceptions, such as Errors raised when a class cannot be loaded,
      // are logged. The user then sees a second fixed bundle message with no exception attached.
      this.owner.mainWindow.getLogger().log(Level.SEVERE,
        GastroMessages.getGastroBundle().getString("TVEGastroMain.Nie_udalo_sie_uruchomic_przegladarki_WWW"), ule);
      this.owner.mainWindow.showError(GastroMessages.getGastroBundle().getString("TVEGastroMain.Nie_udalo_sie_uruchomic_przegladarki_WWW"),
        GastroMessages.getGastroBundle().getString("TVEGastroMain.Do_uruchomienia_przegladarki_WWW_wymagana_jest_biblioteka_NativeSwing"), null);
    }
  }
}
