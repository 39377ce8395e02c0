package unnamed;

/**
 * Adds buttons to the bottom right panel (SectionButtonsListener).
 */
class AddBottomRightButtonsListener extends SectionButtonsListener {
	AddBottomRightButtonsListener(ButtonConfigPopupMenu menu, GastroReceiptPanel owner, ReceiptPanelSection section) {
		super(menu, section, " - panel dolny prawy");
	}
}
