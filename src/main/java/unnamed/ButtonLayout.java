/*
 * Read-only view of one configured button: where it sits and how big it is, its colours, font and
 * texts, its sizing and image options, and the ButtonTheme that owns it.
 * GroupDescriptor.getButtons returns an array of these.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

public interface ButtonLayout {

  PanelMode getPanelMode();

  Point getLocation();

  Dimension getSize();

  int getColumns();

  Color getBackground();

  Color getForeground();

  Font getFont();

  String getLabel();

  String getTitle();

  ButtonSizeMode getSizeMode();

  int getWidth();

  int getHeight();

  ImageSource2 getImageSource();

  String getCode();

  boolean isVisible();

  boolean isEnabled();

  ButtonTheme getParent();
}
