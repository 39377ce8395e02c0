package unnamed;

import javax.swing.ImageIcon;

/**
 * One panel of shortcut buttons, with name, code, image and button array.
 */
public interface ButtonPanelLayout {
  public abstract String getName();

  public abstract String getCode();

  public abstract void setName(String paramString);

  public abstract ImageIcon getImage();

  public abstract void setImage(ImageIcon paramImageIcon);

  public abstract ShortcutButtonSettings[] getButtons();

  /**
   * Takes two int dimensions.
   */
  public abstract void setSize(int paramInt1, int paramInt2);

  public abstract void setCode(String paramString);

  public abstract void setIndex(int paramInt);

  public abstract int getColumnCount();
}
