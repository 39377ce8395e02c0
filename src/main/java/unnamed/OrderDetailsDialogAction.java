/*
 * Opens an ExtraTextsPanel over the document's texts, editable only when the owner is not a
 * lot-type document. For document type 33 with ext type 0, the panel gets a fixed list of ten
 * labels in which positions 6 and 7 are null. Every other document uses the three-argument
 * constructor.
 */
package unnamed;

class OrderDetailsDialogAction implements CommandHandler {

	final ExternalDeliveryDocument owner;

	@Override
	public void execute(BaseMainAppFrame mainappframe) {
		ExtraTextsPanel extratextspanel = null;
		if (owner.getDocument().getDocumentType() == 33
				&& owner.getDocument().getExtType() == 0)
			extratextspanel = new ExtraTextsPanel(owner.getDocument()
					.getTexts(), !owner.isLotTypeDocument(),
					owner.session, new String[] { "Forma p\u0142atno\u015Bci",
							"Dokument realizuj\u0105cy", "Rodzaj dostawy",
							"Data wystawienia zam.", "Adres dostawy",
							"Aktualizacje zam\u00F3wie\u0144", null, null,
							"Notatka adm. publiczna", "Notatka adm. prywatna" });
		else
			extratextspanel = new ExtraTextsPanel(owner.getDocument()
					.getTexts(), !owner.isLotTypeDocument(),
					owner.session);
		owner.session.showTab(extratextspanel, false);
	}

	OrderDetailsDialogAction(ExternalDeliveryDocument internaldeliverydocument) {
		owner = internaldeliverydocument;
	}
}
