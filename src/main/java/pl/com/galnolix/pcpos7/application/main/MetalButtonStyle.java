/*
 * Supplies button colors and a Metal button UI for a themed button style. Most colors are read
 * from MainApplication getters on each call, so they follow the application's current palette;
 * focus and highlight are fixed to white. Borders are not painted, and each getButtonUI call
 * creates a new MetalButtonUI.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.awt.Color;

import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.metal.MetalButtonUI;

import unnamed.ButtonTheme;

class MetalButtonStyle implements ButtonTheme {

  @Override
  public Color getForegroundColor() {
    return MainApplication.getBlankColor();
  }

  @Override
  public Color getBorderColor() {
    return MainApplication.getAccentColor();
  }

  @Override
  public Color getHoverColor() {
    // The hover color is the application's text color, while getTextColor below returns the panel
    // color.
    return MainApplication.getTextColor();
  }

  @Override
  public Color getPressedColor() {
    return MainApplication.getHighlightColor();
  }

  @Override
  public Color getDisabledColor() {
    return MainApplication.getSelectionColor();
  }

  @Override
  public Color getBackgroundColor() {
    return MainApplication.getThemeColor();
  }

  @Override
  public boolean isBorderPainted() {
    // Returning false here is what separates this style from WebButtonStyle2, which otherwise
    // returns the same colors.
    return false;
  }

  @Override
  public Color getFocusColor() {
    return Color.WHITE;
  }

  @Override
  public Color getShadowColor() {
    return MainApplication.getPanelColor();
  }

  @Override
  public Color getHighlightColor() {
    return Color.white;
  }

  @Override
  public Color getTextColor() {
    return MainApplication.getPanelColor();
  }

  @Override
  public Color getSelectionColor() {
    return MainApplication.getFooterColor();
  }

  @Override
  public BasicButtonUI getButtonUI() {
    // A fresh UI object per call, so buttons never share one instance.
    return new MetalButtonUI();
  }
}
