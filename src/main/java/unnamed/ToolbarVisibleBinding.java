/*
 * Binds the session settings' toolbar-visible flag: getValue reads it, and setValue writes the
 * given value cast to Boolean.
 */
package unnamed;

class ToolbarVisibleBinding extends ButtonBindingBase
{
	ToolbarVisibleBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getSettings().getToolbarVisible();
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setToolbarVisible((Boolean)value);
	}
}
