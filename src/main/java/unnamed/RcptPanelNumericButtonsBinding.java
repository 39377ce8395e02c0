/*
 * Binds the TextEntry items of the numeric-buttons receipt panel section; getValue passes true to
 * getPanelItems, and on CommandException it prints the trace and returns null.
 */
package unnamed;

class RcptPanelNumericButtonsBinding extends ButtonBindingBase
{
	RcptPanelNumericButtonsBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue()
	{
		try {
			return owner.context.getSession().getSettings().getPanelItems(ReceiptPanelSection.RcptPanel_NumericButtons, true);
		} catch (CommandException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setPanelItems(ReceiptPanelSection.RcptPanel_NumericButtons, (TextEntry[])value);
	}
}
