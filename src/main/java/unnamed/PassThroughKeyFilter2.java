package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * A key registry that consumes no typed keys, because handleKeyPressed always returns false.
 */
class PassThroughKeyFilter2 extends KeyBindingRegistry {
	final ProductReportPanel owner;

	public PassThroughKeyFilter2(ProductReportPanel ww) {
	super();
	this.owner=ww;
}


	@Override
	public boolean handleKeyPressed(KeyEvent context, Component owner) {
		return false;
	}
}
