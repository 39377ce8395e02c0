/*
 * Runnable that brings the panel's content or overlay layer to the front of its layered pane, then
 * repaints and revalidates the pane; a null or any other component changes nothing.
 */
package unnamed;

import javax.swing.JComponent;

class FrontRepaintTask implements Runnable {
	final CashierShiftStatePanel panel;
	final JComponent component;

	FrontRepaintTask(  CashierShiftStatePanel cashierShiftStatePanel, JComponent component) {
		super();
		this.panel = cashierShiftStatePanel;
		this.component = component;
	}

	@Override
	public void run() {
		if (component != null && (panel.contentPanel == component || panel.overlayPanel == component)) {
			panel.layeredPane.moveToFront(component);
			panel.layeredPane.repaint();
			panel.layeredPane.revalidate();
		}
	}

}
