/*
 * Configuration for the work start or finish login dialog, chosen by the finishing flag. It
 * supplies the title, button icons, key bindings, scaled fonts and input sources the dialog reads.
 * Flags such as confirm on exit and open drawer are fixed, and the lifecycle hooks do nothing.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class RcpLoginDialogConfig implements CashierSettings {
  /**
   * True gives the finish-work title and false gives the start-work title, both read from the
   * message bundle.
   */
  private boolean finishing = false;
  
  RcpLoginDialogConfig(boolean finishing) {
    this.finishing = finishing;
  }
  
  @Override
public void reset() {}
  
  @Override
public String getTitle() {
    String str = "";
    if (this.finishing) {
      str = NonFoodMessages.getInstance().getString("TVERCPLoginDialogConfig.RCP_Zakonczenie_pracy");
    } else {
      str = NonFoodMessages.getInstance().getString("TVERCPLoginDialogConfig.RCP_Rozpoczecie_pracy");
    } 
    return str;
  }
  
  @Override
public BarcodeReader getLookup() {
    // The printer host is the object returned as the barcode reader.
    return MainApplication.getPrinterHost();
  }
  
  @Override
public CodeEntryMode getMode() {
    return ApplicationContext.getSettings().getCodeEntryMode();
  }
  
  @Override
public IconProvider getButtonAccept() {
    return IconRegistry.cancel;
  }
  
  @Override
public IconProvider getButtonCancel() {
    return IconRegistry.clear;
  }
  
  @Override
public IconProvider getButtonClear() {
    return IconRegistry.backspace;
  }
  
  @Override
public IconProvider getButtonStyle() {
    return IconRegistry.ok;
  }
  
  @Override
public Key2 getKeyTertiary() {
    return PosKeyDefinitions.cancel;
  }
  
  @Override
public Key2 getKeyPrimary() {
    return PosKeyDefinitions.clear;
  }
  
  @Override
public Key2 getKeySecondary() {
    return PosKeyDefinitions.ok;
  }
  
  @Override
public Key2 getKeyQuaternary() {
    return PosKeyDefinitions.backspace;
  }
  
  @Override
public Font getFont() {
    // The base font is scaled with a factor of 150 for this dialog.
    return ApplicationContext.scaleFont(ApplicationContext.getBaseFont(), 150);
  }
  
  @Override
public MsrReader getLayout() {
    // The hardware registry is returned as the card reader source.
    return MainApplication.getHardwareRegistry();
  }
  
  @Override
public Font getHeaderFont() {
    return ApplicationContext.scaleFont(ApplicationContext.getHeaderFont(), 150);
  }
  
  @Override
public boolean isCompact() {
    // Compact layout follows the touch-screen setting.
    return ApplicationContext.getSettings().isTouchScreen();
  }
  
  @Override
public boolean isConfirmOnExit() {
    return true;
  }
  
  @Override
public boolean isAllowDiscount() {
    return false;
  }
  
  @Override
public boolean isOpenDrawer() {
    return true;
  }
  
  @Override
public IconProvider getButtonExtra() {
    // The extra button and key use the start icon and key, and the help button and key use the
    // stop ones.
    return IconRegistry.rcpStart;
  }
  
  @Override
public Key2 getKeyExtra() {
    return PosKeyDefinitions.rcpStart;
  }
  
  @Override
public boolean isVisibleDetails() {
    return false;
  }
  
  @Override
public String getCaption() {
    // The caption is the label of the start special button and the footer the label of the stop
    // one.
    return PanelEditor.specialButtonLabel(SpecialButton2.SpecBtn_Rcp_Start);
  }
  
  @Override
public void close() {}
  
  @Override
public IconProvider getButtonHelp() {
    return IconRegistry.rcpStop;
  }
  
  @Override
public Key2 getKeyHelp() {
    return PosKeyDefinitions.rcpStop;
  }
  
  @Override
public boolean isEnabled() {
    // Always false, whatever the settings.
    return false;
  }
  
  @Override
public String getFooter() {
    return PanelEditor.specialButtonLabel(SpecialButton2.SpecBtn_Rcp_Stop);
  }
  
  @Override
public void refreshLayout() {}
}
