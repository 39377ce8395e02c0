/*
 * Key bindings for the product image screen. The accept key is mapped to a ProductListKeyListener
 * before attach and bindAll run, in that order.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class ImageKeyboardPanel extends ReceiptKeyBindings {
	final ProductImageScreen owner;

	public ImageKeyboardPanel(ProductImageScreen owner) {
		this.owner = owner;

		// Dodanie obsługi klawiatury
		super.addBindings(PosKeyDefinitions.ACCEPT.getKeyCode(), new ProductListKeyListener(this, this.owner));

		super.attach();

		super.bindAll();

	}
}
