package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class YellowIcon implements Icon {
	    YellowIcon(ExchangeStatusPanel panel) {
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
	     * Fills a fixed 32x32 square at the x and y offsets, matching the 32
	     * returned for width and height.
	     */
	    public void paintIcon(Component component, Graphics graphics, int x, int y) {
	        graphics.setColor(Color.yellow.brighter().brighter());
	        graphics.fillRect(x, y, 32, 32);
	    }
	}
