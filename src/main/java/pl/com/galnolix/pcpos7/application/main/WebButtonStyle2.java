/*
 * Supplies button colors and a WebButtonUI from the com.alee look-and-feel library. The colors
 * match MetalButtonStyle getter for getter: most are read from MainApplication on each call, and
 * focus and highlight are fixed to white. Borders are painted, and each getButtonUI call creates a
 * new WebButtonUI.
 */
package pl.com.galnolix.pcpos7.application.main;

import com.alee.laf.button.WebButtonUI;

import java.awt.Color;

import javax.swing.plaf.basic.BasicButtonUI;

import unnamed.ButtonTheme;

class WebButtonStyle2 implements ButtonTheme {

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
    // Painting the border is the only color-side difference from MetalButtonStyle.
    return true;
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
    // A new UI object per call, so buttons never share one instance.
    return new WebButtonUI();
  }

}
