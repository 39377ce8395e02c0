/*
 * Info-text editor settings that match the receipt note settings but start from a fixed text given
 * at construction instead of the receipt's sale note.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class StaticTextConfig implements GastroInfoConfig {
  /**
   * The text is captured once, so later changes elsewhere do not reach the editor.
   */
  final String text;
  
  final GastroReceiptPanel panel;
  
  StaticTextConfig(GastroReceiptPanel panel, String text) {
    this.panel = panel;
    this.text = text;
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
    return this.text;
  }
}
