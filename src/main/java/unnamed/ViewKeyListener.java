package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

class ViewKeyListener extends KeyBindingRegistry {

	final CashDocumentView view;
	
	public ViewKeyListener(CashDocumentView view) {
		super();
		this.view = view;
	}

	@Override
	public boolean handleKeyPressed(KeyEvent e,Component sender) {
		// Returns false for every typed key, so this handler consumes no typed key.
		return false;
	}
	
}
