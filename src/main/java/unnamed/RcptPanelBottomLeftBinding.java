/*
 * Binds the TextEntry items of the bottom-left receipt panel section; getValue passes true to
 * getPanelItems, and on CommandException it prints the trace and returns null.
 */
package unnamed;

class RcptPanelBottomLeftBinding extends ButtonBindingBase
{
	RcptPanelBottomLeftBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue()
	{
		try {
			return owner.context.getSession().getSettings().getPanelItems(ReceiptPanelSection.RcptPanel_BottomLeft, true);
		} catch (CommandException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setPanelItems(ReceiptPanelSection.RcptPanel_BottomLeft, (TextEntry[])value);
	}
}
