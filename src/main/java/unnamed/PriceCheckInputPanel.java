package unnamed;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class PriceCheckInputPanel extends ReceiptKeyBindings {

	final PriceCheckPanel2 panel;
	
	/**
	 * Konstruktor.
	 * 
	 * @param panel panel modalny
	 */
	public PriceCheckInputPanel(PriceCheckPanel2 panel) {
		// zainicjuj pocz¹tkowo scope
		super(null, panel.quantityField);
		this.panel = panel;
		
		// dodaj klawisz zatwierdzenia
		super.addBindings(PosKeyDefinitions.dismissKey.getKeyCode(), new PriceCheckKeyHandler(this, panel));

		// dodaj obs³ugê standardowych klawiszy edycji
		super.registerEditKeys();

		// dodaj obs³uga standardowych klawiszy funkcyjnych
		super.registerFunctionKeys();

		// dodaj obs³uga standardowych klawiszy numerycznych
		super.registerNumericKeys();		
	}
}
