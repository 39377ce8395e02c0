/*
 * Read-only contract for the settings shared by a group's buttons: content pattern, label template
 * and mode, sizes and spacing, colours, font, back and size modes, image source and owning theme;
 * ButtonSettings implements it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

public interface ButtonSpec {

  Pattern3 getPattern();

  TextDirection getDirection();

  ButtonLabelMode getLabelMode();

  Dimension getSize();

  int getPadding();

  Color getBackground();

  Color getForeground();

  Font getFont();

  int getGap();

  String getLabelTemplate();

  BackButtonMode getBackMode();

  ButtonSizeMode getSizeMode();

  int getWidth();

  int getHeight();

  ImageSource2 getImageSource();

  ButtonTheme getParent();
}
