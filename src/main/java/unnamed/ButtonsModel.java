/*
 * Adapts the page's button list into a ButtonListSpec for ButtonPanel4. The constructor calls
 * owner.page.createButtons() and keeps the non-null buttons in order. When a registry is given, it
 * maps each kept button's key code to a KeyClickListener, which finds the button by its caption.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

class ButtonsModel
implements
ButtonListSpec {

	private boolean closable = false;
	private int layout = 0;
	private Dimension size = null;
	private ArrayList buttons = new ArrayList();
	final KeyboardButtonPanel2 owner;

	ButtonsModel(KeyboardButtonPanel2 owner, KeyBindingRegistry keyHandler, boolean byColumn, boolean closable, Dimension buttonSize, Logger2 logger) {
		this.owner=owner;
		// byColumn gives text position 0 and anything else gives 3; getTextPosition returns this
		// value unchanged.
		if (byColumn) {
			this.layout=0;
		} else {
			this.layout=3;
		}
		this.closable = closable;
		this.size = buttonSize;

		KeyItem[] buttons2 = owner.page.createButtons();
		for (int i = 0; i < buttons2.length; i++) {
			KeyItem button = buttons2[i];
			if (button != null) {
				this.buttons.add(button);
				// With a null registry the button is still listed but gets no key binding;
				// otherwise button.keyboardKey must be set.
				if (keyHandler != null) {
					keyHandler.addBindings(button.keyboardKey.getKeyCode(), new KeyClickListener(owner, button.caption));
				}
			}
		}
	}

	@Override
	public int getCount() {
		return this.buttons.size();
	}

	@Override
	public ButtonSpec2 getItem(int index) {
		return (ButtonSpec2) this.buttons.get(index);
	}

	@Override
	public boolean isFocusable() {
		return this.closable;
	}

	@Override
	public boolean isHtmlText(){
		return true;
	}

	@Override
	public int getTextPosition() {
		return this.layout;
	}

	@Override
	public Dimension getButtonSize(){
		return this.size;
	}
}
