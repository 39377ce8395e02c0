/*
 * Binds the safe tab's visibility in the session settings to a settings page button; setValue
 * expects a Boolean.
 */
package unnamed;

class SafeTabBinding extends ButtonBindingBase
{
	SafeTabBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getSettings().isTabVisible(MainTab.Tab_Safe);
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setTabVisible(MainTab.Tab_Safe, (Boolean)value);
	}
}
