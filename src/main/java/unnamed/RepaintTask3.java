/*
 * Runnable that repaints a GradientPanel, queued by setGradientColor when called off the event
 * thread.
 */
package unnamed;

class RepaintTask3 implements Runnable {
	final GradientPanel panel;

	RepaintTask3(GradientPanel gradientPanel) {
		panel = gradientPanel;
	}

	@Override
	public void run() {
		panel.repaint();
	}
}
