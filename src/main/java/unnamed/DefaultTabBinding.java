/*
 * Binds a settings page control to the session's selected main tab; setValue casts the value to
 * MainTab.
 */
package unnamed;

class DefaultTabBinding extends ButtonBindingBase
{
	DefaultTabBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getSettings().getSelectedTab();
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setSelectedTab((MainTab)value);
	}
}
