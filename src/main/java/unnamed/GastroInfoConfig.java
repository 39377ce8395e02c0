/*
 * Supplies a comment editor's keys, button styles, fonts, starting text and whether its key
 * bindings wrap a document view.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;

public interface GastroInfoConfig {

  public Key2 getSaveKeyboard();

  public Key2 getCancelKeyboard();

  public IconProvider getSaveButtonStyle();

  public IconProvider getCancelButtonStyle();

  public Font getTextFont();

  public Font getLabelFont();

  public boolean hasStoredState();
  
  public String getInitialComment();
}
