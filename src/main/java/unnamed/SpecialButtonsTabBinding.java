/*
 * Binds the visibility of the special functions main tab to the session settings, as a Boolean
 * value.
 */
package unnamed;

class SpecialButtonsTabBinding extends ButtonBindingBase
{
	SpecialButtonsTabBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getSettings().isTabVisible(MainTab.Tab_SpecialFunctions);
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setTabVisible(MainTab.Tab_SpecialFunctions, (Boolean)value);
	}
}
