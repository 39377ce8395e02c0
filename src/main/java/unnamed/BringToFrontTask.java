package unnamed;

import javax.swing.JComponent;

/**
 * przenosi dany JComponent na wierzch w LayeredPane, jesli jest jedna z nakladek
 * 
 */
class BringToFrontTask implements Runnable {
	final JComponent component;
	final DocumentsPanel owner;
	
	/** Utwórz BringToFrontTask */
	BringToFrontTask(
		DocumentsPanel owner,
		JComponent component) {
		super();
		this.owner = owner;
		this.component = component;
	}

	/**
	 * Przenosi obiekt component na wierzch
	 */
	public void run() {
		// Only the two overlays may be raised; a null or any other component leaves the layered
		// pane untouched.
		if (component == null ||
		owner.firstOverlay != component && owner.secondOverlay != component) {
			return;
		}
		owner.rootPanel.repaint();
		// moveToFront reorders within the component's current layer only; the repaint and
		// revalidate then redraw the new order.
		owner.layeredPane.moveToFront(component);
		owner.layeredPane.repaint();
		owner.layeredPane.revalidate();
	}
}
