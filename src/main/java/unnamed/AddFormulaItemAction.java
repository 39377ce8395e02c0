/*
 * Adds an item line to a formula document after checking that a template may still be chosen. For
 * a copied or transferred document, finding any fixed line, or a template already applied, stops
 * it with a message. Otherwise the line picked in the parent window goes to QuantityEntryCallback
 * through a quantity prompt that starts at one.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AddFormulaItemAction implements CommandHandler {
	final FormulaDeliveryEditor owner;

	AddFormulaItemAction(FormulaDeliveryEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		boolean hasFixedItems = false;
		if (this.owner.getDocument().isCopied() || this.owner.getDocument().isTransferred()) {
			for (int i = 0; i < this.owner.getDocument().getLineItems().getCount(); ++i) {
				try {
					if (this.owner.getDocument().getLineItems().isFixed(i)) {
						hasFixedItems = true;
						break;
					}
				} catch (DataException e) {
					e.printStackTrace();
				}
			}
		}

		this.owner.getDocument().getLineItems().getCount();
		if (hasFixedItems) {
			this.owner.session.showMessage("",
					Messages2.getInstance().getString(
							"TVEFormulaDelivery.Wzorzec_moze_zostac_wybrany_tylko_wtedy_gdy_dokument_nie_zawiera_zandych_pozycji")
							+ ".");
		} else if (this.owner.templateApplied && (this.owner.getDocument().isCopied() || this.owner.getDocument().isTransferred())) {
			this.owner.session.showMessage("", Messages2.getInstance().getString(
					"TVEFormulaDelivery.Dla_dokumentu_receptury_moze_byc_przypisany_dokladnie_jeden_wzorzec") + ".");
		} else {
			ItemLine line = this.owner.parentWindow.getResult();
			if (line != null) {
				ApplicationContext.getInstance().getNumberInput(this.owner.session,
						Messages2.getInstance().getString("TVEFormulaDelivery.Podaj_ilosc"), "", TNumbersFactory.ONE,
						new QuantityEntryCallback(this, line, context), 0, 13, false, true, true, true, true);
			}
		}

	}
}
