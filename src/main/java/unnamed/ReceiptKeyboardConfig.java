/*
 * Keyboard and layout settings for splitting a receipt. The first, second and third keys map to
 * OK, cancel and edit. The layout reads the button size settings.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class ReceiptKeyboardConfig implements ReceiptSplitContext {
  final GastroReceiptPanel panel;
  
  ReceiptKeyboardConfig(GastroReceiptPanel panel) {
    this.panel = panel;
  }
  
  @Override
public Key2 getFirstKeyboard() {
    return PosKeyDefinitions.ok;
  }
  
  @Override
public Key2 getSecondKeyboard() {
    return PosKeyDefinitions.cancel;
  }
  
  @Override
public Key2 getThirdKeyboard() {
    return PosKeyDefinitions.edit;
  }
  
  @Override
public int getColumns() {
    // The column count comes from the configured button width.
    return ApplicationContext.getSettings().getButtonWidth();
  }
  
  @Override
public int getRows() {
    // The row count comes from the configured button height.
    return ApplicationContext.getSettings().getButtonHeight();
  }
  
  @Override
public Font getFont() {
    return ApplicationContext.getSettings().getKeyboardFont();
  }
}
