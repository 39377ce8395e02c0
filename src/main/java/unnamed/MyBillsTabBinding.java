/*
 * Binds the visibility of the MainTab.Tab_Bill tab in the session settings, passed as a Boolean.
 */
package unnamed;

class MyBillsTabBinding extends ButtonBindingBase
{
	MyBillsTabBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getSettings().isTabVisible(MainTab.Tab_Bill);
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setTabVisible(MainTab.Tab_Bill, (Boolean)value);
	}
}
