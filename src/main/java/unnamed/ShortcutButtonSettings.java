/*
 * Contract for one shortcut button's appearance: title, subtitle, text, label, icon, and
 * foreground and background colours, each readable and settable.
 */
package unnamed;

import java.awt.Color;

import javax.swing.ImageIcon;

import pl.com.galnolix.keyboard.Key2;

public interface ShortcutButtonSettings {
  public abstract String getTitle();

  public abstract String getSubtitle();

  public abstract void setTitle(String title);

  public abstract String getText();

  public abstract ImageIcon getIcon();

  public abstract String getLabel();

  public abstract void setSubtitle(String subtitle);

  public abstract Color getForeground();

  public abstract Color getBackground();

  /**
   * The key has a getter but no setter, so it cannot be changed through this interface.
   */
  public abstract Key2 getKey();

  public abstract void setText(String text);

  public abstract void setForeground(Color foreground);

  public abstract void setBackground(Color background);

  public abstract void setLabel(String label);

  public abstract void setIcon(ImageIcon icon);
}
