/*
 * Binds the session settings' status-bar-visible flag: getValue reads it, and setValue writes the
 * given value cast to Boolean.
 */
package unnamed;

class StatusBarVisibleBinding extends ButtonBindingBase
{
	StatusBarVisibleBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getSettings().getStatusBarVisible();
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setStatusBarVisible((Boolean)value);
	}
}
