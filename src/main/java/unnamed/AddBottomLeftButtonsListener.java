package unnamed;

/**
 * Adds buttons to the bottom left panel (SectionButtonsListener).
 */
class AddBottomLeftButtonsListener extends SectionButtonsListener {
	AddBottomLeftButtonsListener(ButtonConfigPopupMenu menu, GastroReceiptPanel owner, ReceiptPanelSection section) {
		super(menu, section, " - panel dolny lewy");
	}
}
