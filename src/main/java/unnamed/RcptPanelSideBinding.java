/*
 * Binds the TextEntry items of the side receipt panel section; getValue passes true to
 * getPanelItems, and on CommandException it prints the trace and returns null.
 */
package unnamed;

class RcptPanelSideBinding extends ButtonBindingBase
{
	RcptPanelSideBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue()
	{
		try {
			return owner.context.getSession().getSettings().getPanelItems(ReceiptPanelSection.RcptPanel_Side, true);
		} catch (CommandException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setPanelItems(ReceiptPanelSection.RcptPanel_Side, (TextEntry[])value);
	}
}
