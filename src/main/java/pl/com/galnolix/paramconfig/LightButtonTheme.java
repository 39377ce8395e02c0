/*
 * A fixed button theme: every color is white except the pressed and disabled colors, which both
 * come from the same hex literal. Borders are not painted, and each call to getButtonUI returns a
 * new MetalButtonUI.
 */
package pl.com.galnolix.paramconfig;

import java.awt.Color;

import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.metal.MetalButtonUI;

import unnamed.ButtonTheme;

class LightButtonTheme implements ButtonTheme {

	@Override
	public Color getForegroundColor() {

		return Color.WHITE;
	}

	@Override
	public Color getBorderColor() {

		return Color.WHITE;
	}

	@Override
	public Color getHoverColor() {

		return Color.WHITE;
	}

	@Override
	public Color getPressedColor() {

		// Color.decode accepts the 0x prefix, parses the rest as hex and returns a new Color on
		// each call.
		return Color.decode("0xc0e4ff");
	}

	@Override
	public Color getDisabledColor() {

		return Color.decode("0xc0e4ff");
	}

	@Override
	public Color getBackgroundColor() {

		return Color.WHITE;
	}

	@Override
	public boolean isBorderPainted() {

		return false;
	}

	@Override
	public Color getFocusColor() {

		return Color.WHITE;
	}

	@Override
	public Color getShadowColor() {

		return Color.WHITE;
	}

	@Override
	public Color getHighlightColor() {

		return Color.white;
	}

	@Override
	public Color getTextColor() {

		return Color.WHITE;
	}

	@Override
	public Color getSelectionColor() {

		return Color.WHITE;
	}

	@Override
	public BasicButtonUI getButtonUI() {

		return new MetalButtonUI();
	}
}
