/*
 * Shows a count as a row of identical icons in a left-aligned flow panel.
 */
package unnamed;

import java.awt.FlowLayout;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

class ProgressPanel {
	private JPanel panel;
	private int count;
	
	/**
	 * Icons are removed from the end or appended until their number matches; with 5 shown and a
	 * count of 3 the last two go, and a count of zero or less removes all.
	 */
	void setProgressCount(int aCount) {
		count = aCount;
		while(panel.getComponentCount() > count) {
			panel.remove(panel.getComponentCount() - 1);
		}
		while(panel.getComponentCount() < count) {
			URL imgURL = getClass().getResource("/pl/com/galnolix/utilities/swing/cardpanels2/progress_element.png");
			ImageIcon pgIcon = new ImageIcon(imgURL);
			JLabel label = new JLabel(pgIcon);
			
			panel.add(label);
		}
		panel.invalidate(); panel.revalidate(); panel.repaint();
	}
	
	JPanel getPanel() {
		return panel;
	}
	
	ProgressPanel() {
		super();
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		count = 0;
	}
}
