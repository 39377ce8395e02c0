package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays the document form out again when its window's content is resized, the same way the form
 * does after switching editing on or off. A form that was already disposed has no window and is
 * left alone.
 */
class PanelResizeListener extends ComponentAdapter {

	final AbstractDocumentForm owner;

	PanelResizeListener(AbstractDocumentForm form) {
		owner = form;
	}

	@Override
	public void componentResized(ComponentEvent event) {
		if (owner.frame != null)
			owner.frame.relayout();
	}
}
