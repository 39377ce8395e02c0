package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Info-dialog settings whose text is read from the current receipt on every call.
 */
class ReceiptTextConfig implements GastroInfoConfig {
  final GastroReceiptPanel panel;
  
  ReceiptTextConfig(GastroReceiptPanel panel) {
    this.panel = panel;
  }
  
  @Override
public boolean isTouchScreen() {
    return ApplicationContext.getSettings().isTouchScreen();
  }
  
  @Override
public Font getTextFont() {
    return ApplicationContext.getSettings().getInfoTextFont();
  }
  
  @Override
public Font getButtonFont() {
    return ApplicationContext.getSettings().getInfoButtonFont();
  }
  
  @Override
public Key2 getOkKey() {
    return PosKeyDefinitions.ok;
  }
  
  @Override
public Key2 getCancelKey() {
    return PosKeyDefinitions.cancel;
  }
  
  @Override
public IconProvider getOkIcon() {
    return IconRegistry.ok;
  }
  
  @Override
public IconProvider getCancelIcon() {
    return IconRegistry.cancel;
  }
  
  @Override
public String getText() {
    return this.panel.receipt.getInfoText();
  }
}
