/*
 * Configures the OrderEntryPanel that ReceiptFinder opens, in FindReceipt mode. Label and field
 * fonts and bar visibility come from application settings, and the bar is shown only in touch
 * mode. Enter is bound to bottom and save, escape to top and cancel, clear to left and the find
 * style, and backspace to right and the freeze style. Settings are read again on each call.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class ReceiptFinderSettings implements PanelSettings {

  final ReceiptFinder owner;

  ReceiptFinderSettings(ReceiptFinder owner) {
    this.owner = owner;
  }

  @Override
  public boolean isBarVisible() {
    return ApplicationContext.getSettings().isTouchMode();
  }

  @Override
  public Font getLabelFont() {
    return ApplicationContext.getSettings().getLabelFont();
  }

  @Override
  public Font getFieldFont() {
    return ApplicationContext.getSettings().getInputFont();
  }

  @Override
  public Key2 getBottomKeyboard() {
    return PosKeyDefinitions.enterKey;
  }

  @Override
  public Key2 getTopKeyboard() {
    return PosKeyDefinitions.escapeKey;
  }

  @Override
  public Key2 getLeftKeyboard() {
    return PosKeyDefinitions.clearKey;
  }

  @Override
  public Key2 getRightKeyboard() {
    return PosKeyDefinitions.backspaceKey;
  }

  @Override
  public IconProvider getSaveStyle() {
    return IconRegistry.enterIcon;
  }

  @Override
  public IconProvider getCancelStyle() {
    return IconRegistry.escapeIcon;
  }

  @Override
  public IconProvider getFindStyle() {
    return IconRegistry.clearIcon;
  }

  @Override
  public IconProvider getFreezeStyle() {
    return IconRegistry.backspaceIcon;
  }

  @Override
  public ReceiptMode2 getMode() {
    return ReceiptMode2.FindReceipt;
  }
}
