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
	 * Fills from the origin rather than (x, y), so the 32x32 square lands at the component's
	 * top-left whatever position the caller passes.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(Color.blue.brighter().brighter());
		g.fillRect(0, 0, 32, 32);
	}

}
