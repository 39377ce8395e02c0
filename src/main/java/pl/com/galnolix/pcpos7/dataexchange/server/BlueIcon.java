package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class BlueIcon implements Icon {

	BlueIcon(ExchangeStatusPanel panel) {
		this.panel = panel;
	}

	final ExchangeStatusPanel panel;

	public int getIconHeight() {
		return 32;
	}

	public int getIconWidth() {
		return 32;
	}

	/**
	 * Fills the 32x32 square at the x and y offsets the caller passes.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(Color.blue.brighter().brighter());
		g.fillRect(x, y, 32, 32);
	}

}
