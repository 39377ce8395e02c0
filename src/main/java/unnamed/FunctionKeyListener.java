package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Klasa wywoływana przez menedżer obsługi klawiatury dla zdarzeń klawiszy.
 * 
 * @see KeyScope
 * 
 */
class FunctionKeyListener implements KeyScope {

	/**
	 * The main window, kept for the action that is queued.
	 */
	final MainAppFrame context;
	final KeyboardHandler3 owner;

	/**
	 * @param owner
	 *            Obsługa reakcji klawiszy.
	 * 
	 * @param context
	 *            Okno główne.
	 */
	FunctionKeyListener(final KeyboardHandler3 owner, final MainAppFrame context) {
		this.owner = owner;
		this.context = context;
	}

	/**
	 * Po zwolnieniu klawisza ({@link KeyEvent#KEY_RELEASED}) zleca akcję w
	 * wątku zdarzeń. Zawsze zwraca true.
	 */
	@Override
	public boolean handleKey(final Component component, final int id, final KeyEvent event) {
		if (id == KeyEvent.KEY_RELEASED) {
			// The action runs later on the event thread, not inside the keyboard callback.
			EventQueue.invokeLater(new FunctionKeyAction(this));
		}
		return true;
	}

}
