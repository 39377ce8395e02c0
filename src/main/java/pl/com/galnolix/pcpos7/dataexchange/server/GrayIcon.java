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
	     * Ignores x and y and always paints a 32x32 square at (0, 0); the panel reference is kept
	     * but not used for painting.
	     */
	    public void paintIcon(Component component, Graphics graphics, int x, int y) {
	    	graphics.setColor(Color.gray.brighter().brighter());
	    	graphics.fillRect(0, 0, 32, 32);
	    }
	}
