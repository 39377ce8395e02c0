package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Settings for the work-time login dialog. The finishing flag picks the end-of-work title instead
 * of the start title.
 */
class RcpLoginDialogConfig implements CashierSettings {
  private boolean finishing = false;
  
  RcpLoginDialogConfig(boolean finishing) {
    this.finishing = finishing;
  }
  
  @Override
public void init() {}
  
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
public BarcodeReader getBarcodeReader() {
    return MainApplication.getPrinterHost();
  }
  
  @Override
public CodeEntryMode getCodeEntryMode() {
    return ApplicationContext.getSettings().getCodeEntryMode();
  }
  
  @Override
public IconProvider getCancelIcon() {
    return IconRegistry.cancel;
  }
  
  @Override
public IconProvider getClearIcon() {
    return IconRegistry.clear;
  }
  
  @Override
public IconProvider getBackspaceIcon() {
    return IconRegistry.backspace;
  }
  
  @Override
public IconProvider getOkIcon() {
    return IconRegistry.ok;
  }
  
  @Override
public Key2 getCancelKey() {
    return PosKeyDefinitions.cancel;
  }
  
  @Override
public Key2 getClearKey() {
    return PosKeyDefinitions.clear;
  }
  
  @Override
public Key2 getOkKey() {
    return PosKeyDefinitions.ok;
  }
  
  @Override
public Key2 getBackspaceKey() {
    return PosKeyDefinitions.backspace;
  }
  
  @Override
public Font getInputFont() {
    return ApplicationContext.scaleFont(ApplicationContext.getBaseFont(), 150);
  }
  
  @Override
public MsrReader getMsrReader() {
    return MainApplication.getHardwareRegistry();
  }
  
  @Override
public Font getLabelFont() {
    return ApplicationContext.scaleFont(ApplicationContext.getHeaderFont(), 150);
  }
  
  @Override
public boolean isTouchScreen() {
    return ApplicationContext.getSettings().isTouchScreen();
  }
  
  @Override
public boolean isLoginEnabled() {
    return true;
  }
  
  @Override
public boolean isPasswordEnabled() {
    return false;
  }
  
  @Override
public boolean isCardEnabled() {
    return true;
  }
  
  @Override
public IconProvider getStartIcon() {
    return IconRegistry.rcpStart;
  }
  
  @Override
public Key2 getStartKey() {
    return PosKeyDefinitions.rcpStart;
  }
  
  @Override
public boolean isStartDefault() {
    return false;
  }
  
  @Override
public String getStartLabel() {
    return PanelEditor.specialButtonLabel(SpecialButton2.SpecBtn_Rcp_Start);
  }
  
  @Override
public void onStart() {}
  
  @Override
public IconProvider getStopIcon() {
    return IconRegistry.rcpStop;
  }
  
  @Override
public Key2 getStopKey() {
    return PosKeyDefinitions.rcpStop;
  }
  
  @Override
public boolean isStopDefault() {
    return false;
  }
  
  @Override
public String getStopLabel() {
    return PanelEditor.specialButtonLabel(SpecialButton2.SpecBtn_Rcp_Stop);
  }
  
  @Override
public void onStop() {}
}
