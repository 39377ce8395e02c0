package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Klasa sluzaca do wykrywania klikniecia przycisku
 */
class ButtonKeyListener5 implements KeyScope {

	/**
	 * Nazwa przycisku
	 */
	String buttonName;

	/**
	 * Obiekt dla ktorego utworzono ten obiekt
	 */
	final DoubleRowButtonPanel owner;

	/**
	 * The button is looked up by name at key time, so it may be added or rebuilt later.
	 */
	ButtonKeyListener5(DoubleRowButtonPanel panel,String name) {
		owner = panel;
		buttonName = name;
	}

	/**
	 * Klika przycisk o podanej nazwie po zwolnieniu klawisza
	 *
	 * @param component komponent
	 * @param id identyfikator zdarzenia
	 * @param event zdarzenie klawiatury
	 */
	@Override
	public boolean onKey(Component component, int id, KeyEvent event) {
		// Clicks only on key release, so holding a key never repeats the click.
		JButton button = owner.findButton(buttonName);
		if (button != null && id == KeyEvent.KEY_RELEASED) {
			button.doClick();
		}
		// Returns true even when no button matched or the event was a press.
		return true;
	}
}
