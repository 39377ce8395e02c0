package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class GrayIcon implements Icon {
	    GrayIcon(ExchangeStatusPanel panel) {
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
	     * Paints a 32x32 square at the x and y offsets; the panel reference is kept but not used
	     * for painting.
	     */
	    public void paintIcon(Component component, Graphics graphics, int x, int y) {
	    	graphics.setColor(Color.gray.brighter().brighter());
	    	graphics.fillRect(x, y, 32, 32);
	    }
	}
