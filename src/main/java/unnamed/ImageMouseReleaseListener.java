/*
 * Releasing a mouse button over the image counts as acceptance, so it calls accept on the owning
 * ProductImageScreen.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ImageMouseReleaseListener extends MouseAdapter {
	final ProductImageScreen owner;

	ImageMouseReleaseListener(ProductImageScreen owner) {
		this.owner = owner;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		owner.accept();
	}

}
