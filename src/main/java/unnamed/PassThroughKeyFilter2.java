package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * A key registry that consumes no keys, because dispatch always returns false.
 */
class PassThroughKeyFilter2 extends KeyBindingRegistry {
	final ProductReportPanel owner;

	public PassThroughKeyFilter2(ProductReportPanel ww) {
	super();
	this.owner=ww;
}


	@Override
	public boolean dispatch(KeyEvent context, Component owner) {
		return false;
	}
}
