/*
 * Swing panel of CRM action buttons. The constructor hands a CrmActionsModel, which builds the
 * items and key bindings, and a CrmActionDispatcher, which runs the chosen action, to the
 * inherited initialize. The two static factories describe the buttons, and each caption doubles as
 * the command name that the dispatcher matches.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusListener;

import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/** Panel akcji CRM. */
class CrmActionsPanel extends ButtonPanel4 implements FocusAwareField {

	CrmActionsPanel(Font buttonFont, GastroReceiptPanel parentFrame, Dimension size, KeyBindingRegistry keysBinding, boolean alignToTop, boolean focusable, Logger2 log) {
		super();
		setName("CrmActionsPanel");

		// Button commands go to this dispatcher, which opens the contract or RTV sale action on
		// parentFrame.
		ActionHandler3 dispatcher = new CrmActionDispatcher(parentFrame);

		this.initialize(new CrmActionsModel(this, size, keysBinding, alignToTop, focusable, log),
				dispatcher,
				1,
				buttonFont,
				false,
				false,
				null);
	}

	//FocusAwareField
	@Override
	public void registerFocusListener(FocusListener f1) {
		super.setFocusListener(f1);		
	}

	@Override
	public void clearFocus() {
		// Focus moves later on the AWT event thread, after the events already queued, through
		// CrmActionsPanelFocusTask.
		EventQueue.invokeLater(new CrmActionsPanelFocusTask(this));
	}

	@Override
	public boolean hasButtons() {
		boolean result = true;
		// Counts child components, so any child component, not only a button, makes the result
		// true.
		if (super.getComponentCount() == 0) {
			result = false;
		}
		return result;
	}


	static KeyItem createContractItem() {
		KeyItem result = new KeyItem();
		// This caption must equal the name CrmActionDispatcher compares against,
		// "UmowaAbonamentTel", or a click does nothing.
		result.caption = "UmowaAbonamentTel";
		result.code = "Umowa abonamentowa";
		result.icon = IconRegistry.exportOpenOffice;		
		result.subtitle = "Tworzy zakładkę z akcjami do wystawienia umowy";
		result.keyboardKey = PosKeyDefinitions.ooExportKey;
		
		// With the prefix setting on, the shown text becomes the key's description, a space, then
		// "Umowa abonamentowa".
		if(ApplicationContext.getSettings().isKeyPrefixEnabled())
			//czy prefixowac opis funkcyjnego klawisza
			result.code = result.keyboardKey.getDescription() + " " + result.code;
		return result;
	}

	
	
	
	static KeyItem createSalesRtvItem() {
		KeyItem result = new KeyItem();
		// The caption must equal the dispatcher's "SprzedazRtv" check.
		result.caption = "SprzedazRtv";
		result.code = "Sprzedaż RTV";
		result.icon = IconRegistry.exportOpenOffice;		
		result.subtitle = "Tworzy zakładkę z akcjami do sprzedaży";
		result.keyboardKey = PosKeyDefinitions.ooExportKey;
		
		// The prefix rule works the same way as for the contract item.
		if(ApplicationContext.getSettings().isKeyPrefixEnabled())
			//czy prefixowac opis funkcyjnego klawisza
			result.code = result.keyboardKey.getDescription() + " " + result.code;
		return result;
	}


}
