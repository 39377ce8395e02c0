package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/**
 * handleKeyPressed always returns false, so no typed key is consumed here.
 */
class NoOpKeyHandler2 extends KeyBindingRegistry {
	final StockPanel stockPanel;

	public NoOpKeyHandler2( StockPanel stockPanel) {
		super();
		this.stockPanel = stockPanel;
	}

	@Override
	public boolean handleKeyPressed(KeyEvent e, Component focusedComponent) {
		return false;
	}
}
