package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * reaguje na zmiane rozmiaru - dopasowuje nakladki do rozmiaru layeredPane
 * 
 */
class ResizeLayoutAdapter extends ComponentAdapter {
	final DocumentsPanel owner;
	
	
	/** Utwórz ResizeLayoutAdapter */
	ResizeLayoutAdapter(
		DocumentsPanel owner) {
		super();
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ComponentAdapter#componentResized(java.awt.event.ComponentEvent)
	 */
	public void componentResized(
		ComponentEvent e) {
		// Przepisanie rozmiarow layeredPane na pierwszy i drugi overlay
		owner.firstOverlay.setBounds(0,0,owner.layeredPane.getWidth(),owner.layeredPane.getHeight());
		// Both overlays get the full layeredPane size from origin zero, so after a resize they
		// always cover it exactly.
		owner.secondOverlay.setBounds(0,0,owner.layeredPane.getWidth(),owner.layeredPane.getHeight());
	}
}
