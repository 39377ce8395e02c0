/*
 * Holds the CRM panel's button list, built once in the constructor, and its display settings. For
 * each button it also registers a key binding whose listener clicks the owner panel's button by
 * caption. Its getters feed the button panel in CrmActionsPanel.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

/** Model danych listy akcji CRM
 * */
class CrmActionsModel implements ButtonListSpec {

	/**
	 * Buttons in the order they are added: contract first, then RTV sale.
	 */
	private ArrayList<ButtonSpec2> items;
	private int textPosition = 0;
	private Dimension buttonSize = null;
	private boolean focusable = false;

	
	final CrmActionsPanel owner;
	
	CrmActionsModel(final CrmActionsPanel owner, Dimension buttonSize, KeyBindingRegistry keysBinding, boolean alignToTop,
			boolean focusable, Logger2 log) {
		super();
		this.owner = owner;

		items = new ArrayList<ButtonSpec2>();

		this.buttonSize = buttonSize;

		// alignToTop selects text position 0, otherwise 3; getTextPosition returns this value
		// unchanged.
		if (alignToTop) {
			this.textPosition = 0;
		} else {
			this.textPosition = 3;
		}

		this.focusable = focusable;

		KeyItem key;
		
		
		//umowa abonamentowa
		key = CrmActionsPanel.createContractItem();
		if (key != null) {
			items.add(key);
			// The listener finds the button by caption only when a key event arrives, so the
			// caption must match the name the owner panel gives that button.
			keysBinding.addBindings(key.keyboardKey.getKeyCode(), new CrmActionButtonListener(this, key.caption));
		} else {
			log.log(Level.SEVERE, "Błąd tworzenia przycisku UmowaAbonamentowa");
		}
		
		
		
		//Sprzedaz RTV
		key = CrmActionsPanel.createSalesRtvItem();
		if (key != null) {
			items.add(key);
			keysBinding.addBindings(key.keyboardKey.getKeyCode(), new CrmActionButtonListener(this, key.caption));
		} else {
			log.log(Level.SEVERE, "Błąd tworzenia przycisku SprzedazRtv ");
		}

		
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ButtonSpec2 getItem(int idx) {
		// Valid indexes run from 0 to getCount() - 1; ArrayList.get throws for any other index.
		return items.get(idx);
	}

	@Override
	public boolean isFocusable() {
		return focusable;  //czy komponenty z tego panelu mogą mieć focus
	}

	@Override
	public boolean isHtmlText() {
		// Button texts are always marked as HTML.
		return true;
	}

	@Override
	public int getTextPosition() {
		return textPosition;   //ustawienie tekstu na buttonie
	}
	
	@Override
	public Dimension getButtonSize() {
		return buttonSize;
	}
	
}
