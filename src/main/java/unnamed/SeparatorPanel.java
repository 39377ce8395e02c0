package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class SeparatorPanel extends JPanel {
	final CardPaymentDialog dialog;
	
	public SeparatorPanel(CardPaymentDialog dialogInstance) {
		this.dialog = dialogInstance;
		// One pixel wide and 35 high; paint draws a line inset by 9 pixels at top and bottom.
		setPreferredSize(new Dimension(1, 35));
	}
	
	// Rysuj pionową linię z odstępem od góry i dołu panelu
	@Override
	public void paint(Graphics g) {
		Dimension dim = getSize();
		g.setColor(new Color(0xbf, 0xbf, 0xbf));
		// With the 35 pixel height the line runs from y 9 to y 26.
		g.drawLine(0, 9, 0, dim.height - 9);
	}
}
