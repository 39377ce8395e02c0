package unnamed;

/**
 * Adds buttons to the side panel (SectionButtonsListener).
 */
class AddSideButtonsListener extends SectionButtonsListener {
	AddSideButtonsListener(ButtonConfigPopupMenu menu, GastroReceiptPanel owner, ReceiptPanelSection section) {
		super(menu, section, " - panel boczny");
	}
}
