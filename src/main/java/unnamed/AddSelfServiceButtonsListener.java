package unnamed;

/**
 * Adds buttons to the self-service bottom panel (SectionButtonsListener).
 */
class AddSelfServiceButtonsListener extends SectionButtonsListener {
	AddSelfServiceButtonsListener(ButtonConfigPopupMenu menu, GastroReceiptPanel owner, ReceiptPanelSection section) {
		super(menu, section, " - panel dolny (tryb samoobsługowy)");
	}
}
