/*
 * Settings for the receipt's note editor, fixing fonts, OK and cancel keys and icons. The initial
 * text is the receipt's current sale note.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class ReceiptTextConfig implements GastroInfoConfig {
  final GastroReceiptPanel panel;
  
  ReceiptTextConfig(GastroReceiptPanel panel) {
    this.panel = panel;
  }
  
  @Override
public boolean hasStoredState() {
    // Stored state follows the touch-screen setting.
    return ApplicationContext.getSettings().isTouchScreen();
  }
  
  @Override
public Font getTextFont() {
    return ApplicationContext.getSettings().getInfoTextFont();
  }
  
  @Override
public Font getLabelFont() {
    return ApplicationContext.getSettings().getInfoButtonFont();
  }
  
  @Override
public Key2 getSaveKeyboard() {
    return PosKeyDefinitions.ok;
  }
  
  @Override
public Key2 getCancelKeyboard() {
    return PosKeyDefinitions.cancel;
  }
  
  @Override
public IconProvider getSaveButtonStyle() {
    return IconRegistry.ok;
  }
  
  @Override
public IconProvider getCancelButtonStyle() {
    return IconRegistry.cancel;
  }
  
  @Override
public String getInitialComment() {
    // The note is read from the receipt each time the method is called, so it follows edits made
    // since this object was built.
    return this.panel.receipt.getSaleNote();
  }
}
