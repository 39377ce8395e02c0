package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Empty 32x32 icon: keeps the status label's size when no status is shown.
 */
class BlankStatusIcon implements Icon {

	BlankStatusIcon(ExchangeStatusPanel panel) {
		this.panel = panel;
	}

	final ExchangeStatusPanel panel;

	public int getIconHeight() {
		return 32;
	}

	public int getIconWidth() {
		return 32;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// nothing to paint
	}

}
