/*
 * Reads and writes whether the Tab_ReceiptButtons tab is visible, through the session settings of
 * the owning page's context.
 */
package unnamed;

class FunctionButtonsTabBinding extends ButtonBindingBase
{
	FunctionButtonsTabBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getSettings().isTabVisible(MainTab.Tab_ReceiptButtons);
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setTabVisible(MainTab.Tab_ReceiptButtons, (Boolean)value);
	}
}
