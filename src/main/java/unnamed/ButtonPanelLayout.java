/*
 * Contract for a named, coded panel with an icon, a row index, a column count and an array of
 * shortcut button settings.
 */
package unnamed;

import javax.swing.ImageIcon;

public interface ButtonPanelLayout {
  public abstract String getName();

  public abstract String getCode();

  public abstract void setName(String name);

  public abstract ImageIcon getImage();

  public abstract void setImage(ImageIcon icon);

  public abstract ShortcutButtonSettings[] getButtons();

  /**
   * Takes two int positions.
   */
  public abstract void setSize(int source, int destination);

  public abstract void setCode(String code);

  public abstract void setIndex(int row);

  public abstract int getColumnCount();
}
