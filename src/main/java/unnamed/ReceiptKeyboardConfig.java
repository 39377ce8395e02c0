package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Keys, button size and keyboard font for splitting a receipt. All of them come from global
 * settings or the POS key definitions.
 */
class ReceiptKeyboardConfig implements ReceiptSplitContext {
  final GastroReceiptPanel panel;
  
  ReceiptKeyboardConfig(GastroReceiptPanel panel) {
    this.panel = panel;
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
public Key2 getEditKey() {
    return PosKeyDefinitions.edit;
  }
  
  @Override
public int getButtonWidth() {
    return ApplicationContext.getSettings().getButtonWidth();
  }
  
  @Override
public int getButtonHeight() {
    return ApplicationContext.getSettings().getButtonHeight();
  }
  
  @Override
public Font getFont() {
    return ApplicationContext.getSettings().getKeyboardFont();
  }
}
