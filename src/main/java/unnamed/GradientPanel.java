/*
 * Panel that, while opaque and given a gradient colour, paints a vertical gradient from its
 * background colour at the top to that colour at the bottom before its normal painting.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class GradientPanel extends JPanel {

	private Color gradientColor = null;

	public GradientPanel() {
	}

	public void setGradientColor(Color color) {

		gradientColor = color;
		
		if (isVisible()) {
			// Off the event thread, the repaint is queued through RepaintTask3.
			if (EventQueue.isDispatchThread()) {
				repaint();
			} else {
				EventQueue.invokeLater(new RepaintTask3(this));
			}
		}
	}

	@Override
	protected void paintComponent(Graphics g) {

		if (isOpaque() && gradientColor != null) {

			int width = getWidth();
			int height = getHeight();

			Graphics2D g2d = (Graphics2D) g;
			GradientPaint gp = new GradientPaint(0, 0, getBackground(), 0, height, gradientColor);
			g2d.setPaint(gp);
			g2d.fillRect(0, 0, width, height);
			// Switching opacity off for the super call stops the default background fill from
			// covering the gradient; it is restored right after.
			setOpaque(false);
			super.paintComponent(g);
			setOpaque(true);
		} else {
			super.paintComponent(g);
		}
	}

}
