package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Klasa sluzaca do wykrywania klikniecia przycisku
 */
class CrmActionButtonListener implements KeyScope {

	/**
	 * Nazwa przycisku
	 */
	String caption;

	/**
	 * Obiekt dla ktorego utworzono ten obiekt
	 */
	final CrmActionsModel model;

	/**
	 * Resolves the button through the model's owner panel each time a key arrives.
	 */
	CrmActionButtonListener(CrmActionsModel m, String n) {
		model = m;
		caption = n;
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
		// Clicks only on key release, so a held key triggers one click.
		JButton button = model.owner.findButton(caption);
		if (button != null && id == KeyEvent.KEY_RELEASED) {
			button.doClick();
		}
		// Returns true even when nothing was clicked.
		return true;
	}
}
