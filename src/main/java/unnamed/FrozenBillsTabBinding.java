/*
 * Binds whether the frozen receipts tab is visible in the session settings; setValue expects a
 * Boolean, and null fails on unboxing.
 */
package unnamed;

class FrozenBillsTabBinding extends ButtonBindingBase
{
	FrozenBillsTabBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getSettings().isTabVisible(MainTab.Tab_FrozenReceipts);
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setTabVisible(MainTab.Tab_FrozenReceipts, (Boolean)value);
	}
}
