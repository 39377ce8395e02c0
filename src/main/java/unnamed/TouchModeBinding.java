/*
 * Binds the session settings' touch-mode flag: getValue reads it, and setValue writes the given
 * value cast to Boolean.
 */
package unnamed;

class TouchModeBinding extends ButtonBindingBase
{
	TouchModeBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getSettings().getTouchMode();
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setTouchMode((Boolean)value);
	}
}
