/*
 * Button panel offering one button per currency. CurrencyButtonGenerator builds each button from
 * an entry made by createCurrencyEntry, and CurrencySelectListener receives the clicks, setting
 * the chosen currency on the owning PriceCheckPanel and refreshing its price rows. Focus requests
 * are deferred onto the event queue through FocusRequester4.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusListener;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;

/** Panel waluty. */
class CurrencyPanel extends ButtonPanel4 implements FocusAwareField {

	/** Ustawienia wygladu klawiatury. */
	int keyboardMode = 0;
	
	/**
	 * The dialog whose currency the select listener sets and whose price rows it refreshes.
	 */
	final PriceCheckPanel dialogRef;
	
	
	/**
	 * Konstruktor.
	 * 
	 * @param keybindingRegistry rejestr skrótów klawiszowych
	 */
	CurrencyPanel(PriceCheckPanel v, Font buttonFont, KeyBindingRegistry keybindingRegistry, Currency4[] currencies, boolean virtualKeyboard, boolean selectedMode, Logger2 logger) {

		dialogRef = v;
		
		// ustawienia wygladu klawiatury
		if (virtualKeyboard) {
			// keyboardMode is 0 for the on-screen keyboard and 3 for a physical keyboard.
			keyboardMode = 0;
		} else {
			// realna klawiatura
			keyboardMode = 3;
		}

		ActionHandler3 targetCurrencyListener = new CurrencySelectListener(this, currencies);

		// The generator builds the buttons and the listener receives their commands.
		super.initialize(new CurrencyButtonGenerator(this, currencies, keybindingRegistry, selectedMode, logger), targetCurrencyListener, 1, buttonFont, false, true, null);
	}

	@Override
	public void registerFocusListener(FocusListener l) {
		super.setFocusListener(l);
	}

	/** Ustaw focus na domyœlny komponent. */
	@Override
	public void clearFocus() {

		// zapostruj ustawienie focusa po zdarzeniach czekajacych w kolejce
		EventQueue.invokeLater(new FocusRequester4(this));
	}

	/** Sprawdza, czy panel zawiera przyciski. */
	@Override
	public boolean hasButtons() {
		// Any child component counts as a button, so an empty panel reports none.
		if (super.getComponentCount() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Tworzy nowy wpis waluty.
	 * 
	 * @param currency waluta
	 * @param keystroke automatycznie przydzielony skrót klawiszowy
	 */
	KeyItem createCurrencyEntry(Currency4 currency, Key2 keystroke) {
		
		KeyItem entry = new KeyItem();
		
		entry.caption = currency.getCode();
		entry.code = currency.getCode();
		
		// Codes are matched exactly and case-sensitively; any other code, such as GBP, gets the
		// generic payment icon.
		if (currency.getCode().compareTo("PLN") == 0) {
			entry.icon = IconRegistry.cashPln;
		} else if (currency.getCode().compareTo("EUR") == 0) {
			entry.icon = IconRegistry.cashEur;
		} else if (currency.getCode().compareTo("USD") == 0) {
			entry.icon = IconRegistry.cashUsd;
		} else if (currency.getCode().compareTo("SKK") == 0) {
			entry.icon = IconRegistry.cashSkk;
		} else if (currency.getCode().compareTo("CZK") == 0) {
			entry.icon = IconRegistry.cashCzk;
		} else {
			entry.icon = IconRegistry.cashOtherPayment;
		}

		entry.subtitle = "";

		entry.keyboardKey = keystroke;

		// With key info on buttons, the key label is prefixed to code only. For example, label F2
		// and EUR give code "F2 EUR" while the caption stays "EUR".
		if (ApplicationContext.getSettings().isKeyInfoOnButton()) {
			entry.code = entry.keyboardKey.getLabel() + " " + entry.code;
		}
		return entry;
	}
}
