/*
 * Supplies the settings a cashier login form reads, taking titles, fonts, icons and keys from
 * application-wide registries and settings. The startup reason given to the constructor decides
 * only whether discounts are allowed. Two extra buttons are wired here: close() calls
 * registerRcp(false) and refreshLayout() calls registerRcp(true), and both are shown and enabled
 * only when the isRcpEnabled setting is on. reset() marks the main window's login as no longer
 * active.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.StartupReason;

class LoginFormConfig
  implements CashierSettings
{
  private StartupReason mainWindow;

  public LoginFormConfig(StartupReason mainWindow)
  {
    this.mainWindow = mainWindow;
  }

  @Override
  public void reset()
  {
    ApplicationContext.getMainWindow().setLoginActive(false);
  }

  @Override
  public String getTitle()
  {
    String s1 = "";
    // The title is the program title, " ver. " and the main window version. When the company name
    // is non-empty, a comma, the localized label, a colon and the name are appended.
    String s2 = MainApplication.getProgramTitle() + " ver. " + ApplicationContext.getMainWindow().getVersion();
    if (MainApplication.getCompanyName().length() > 0) s2 = s2 + ", " + NonFoodMessages.getInstance().getString("TVEReceiptLoginDialogConfig.NIP") + ": " + MainApplication.getCompanyName();
    return s2;
  }

  @Override
  public BarcodeReader getLookup()
  {
    return MainApplication.getPrinterHost();
  }

  @Override
  public CodeEntryMode getMode()
  {
    return ApplicationContext.getSettings().getCodeEntryMode();
  }

  @Override
  public IconProvider getButtonAccept()
  {
    return IconRegistry.close;
  }

  @Override
  public IconProvider getButtonCancel()
  {
    return IconRegistry.cancel;
  }

  @Override
  public IconProvider getButtonClear()
  {
    return IconRegistry.clear;
  }

  @Override
  public IconProvider getButtonStyle()
  {
    return IconRegistry.style;
  }

  @Override
  public Key2 getKeyTertiary()
  {
    return PosKeyDefinitions.tertiary;
  }

  @Override
  public Key2 getKeyPrimary()
  {
    return PosKeyDefinitions.primary;
  }

  @Override
  public Key2 getKeySecondary()
  {
    return PosKeyDefinitions.secondary;
  }

  @Override
  public Key2 getKeyQuaternary()
  {
    return PosKeyDefinitions.quaternary;
  }

  @Override
  public Font getFont()
  {
    // Both fonts are the shared application fonts passed through scaleFont with 150, so the form
    // follows the base and header fonts.
    return ApplicationContext.scaleFont(ApplicationContext.getBaseFont(), 150);
  }

  @Override
  public MsrReader getLayout()
  {
    return MainApplication.getHardwareRegistry();
  }

  @Override
  public Font getHeaderFont()
  {
    return ApplicationContext.scaleFont(ApplicationContext.getHeaderFont(), 150);
  }

  @Override
  public boolean isCompact()
  {
    return ApplicationContext.getSettings().isCompactLogin();
  }

  @Override
  public boolean isConfirmOnExit()
  {
    return true;
  }

  @Override
  public boolean isAllowDiscount()
  {
    // Only an operator change forbids discounts; program start, session unlock and any other
    // reason allow them.
    switch (mainWindow) {
    case LDC_ProgramStarting:
      return true;
    case LDC_OperatorChange:
      return false;
    case LDC_SessionUnlock:
      return true;
    }
    return true;
  }

  @Override
  public boolean isOpenDrawer()
  {
    return true;
  }

  @Override
  public IconProvider getButtonExtra()
  {
    return IconRegistry.rcpStart;
  }

  @Override
  public Key2 getKeyExtra()
  {
    return PosKeyDefinitions.rcpStart;
  }

  @Override
  public boolean isVisibleDetails()
  {
    // isVisibleDetails and isEnabled read the same settings flag, so the extra buttons appear and
    // become usable together.
    return ApplicationContext.getSettings().isRcpEnabled();
  }

  @Override
  public String getCaption()
  {
    return PanelEditor.specialButtonLabel(SpecialButton2.SpecBtn_Rcp_Start);
  }

  @Override
  public void close()
  {
    ApplicationContext.getMainWindow().registerRcp(false);
  }

  @Override
  public IconProvider getButtonHelp()
  {
    return IconRegistry.rcpStop;
  }

  @Override
  public Key2 getKeyHelp()
  {
    return PosKeyDefinitions.rcpStop;
  }

  @Override
  public boolean isEnabled()
  {
    return ApplicationContext.getSettings().isRcpEnabled();
  }

  @Override
  public String getFooter()
  {
    return PanelEditor.specialButtonLabel(SpecialButton2.SpecBtn_Rcp_Stop);
  }

  @Override
  public void refreshLayout()
  {
    ApplicationContext.getMainWindow().registerRcp(true);
  }
}
