/*
 * On every resize, stretches the panel's content and overlay layers to the layered pane's full
 * width and height at origin 0,0, so both layers always cover the whole pane.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {

	final CashierShiftStatePanel panelu;

	ResizeListener( CashierShiftStatePanel panelu) {
		super();
		this.panelu = panelu;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		panelu.contentPanel.setBounds(0, 0, panelu.layeredPane.getWidth(), panelu.layeredPane.getHeight());
		panelu.overlayPanel.setBounds(0, 0, panelu.layeredPane.getWidth(), panelu.layeredPane.getHeight());
	}
}
