/*
 * A panel that paints a classpath background image, stretched over the clip area, after the normal
 * Swing painting. It also registers the window-open handler on the main window when it is built.
 */
package pl.com.galnolix.paramconfig;

import java.awt.Graphics;
import java.net.URL;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

class BackgroundPanel extends JPanel {
	private final ImageIcon background;
	final TCfMain main;

	BackgroundPanel(TCfMain main) {
		super();
		this.main = main;
		ImageIcon buf = null;
		
		try {
			final URL imageFile = getClass().getResource("/pl/com/galnolix/paramconfig/background_settings.png");
			buf = new ImageIcon(imageFile);
		} catch (Throwable itemData) {
			// A missing resource or load error is logged as a warning and leaves background null,
			// so paint draws only the normal panel content.
			main.getLogger().log(Level.WARNING, itemData.getMessage(), itemData);
			buf = null;
		}
		this.background = buf;
		main.addWindowListener(new MainWindowListener(main));
	}

	@Override
	public void paint(Graphics itemData) {

		super.paint(itemData);
		// The image size comes from the clip rectangle, not the panel, and the origin stays at
		// 0,0.
		if (this.background != null)
			itemData.drawImage(this.background.getImage(), 0, 0, itemData.getClipBounds().width, itemData.getClipBounds().height, null);
	}
}
