/*
 * Reads and writes the TextEntry array of panel items for
 * ReceiptPanelSection.RcptPanel_SelfService_Service in the display settings. revert comes from
 * ButtonBindingBase.
 */
package unnamed;

class ServiceSelectionBinding extends ButtonBindingBase {
	ServiceSelectionBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		// If getPanelItems throws CommandException, the stack trace is printed and the method
		// returns null, so callers get null instead of an exception.
		try {
			return context.context.getSettings().getDisplaySettings().getPanelItems(ReceiptPanelSection.RcptPanel_SelfService_Service, true);
		} catch (CommandException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void setValue(final Object value) {
		context.context.getSettings().getDisplaySettings().setPanelItems(ReceiptPanelSection.RcptPanel_SelfService_Service, (TextEntry[]) value);
	}

	final PosSettingsPage context;
}
