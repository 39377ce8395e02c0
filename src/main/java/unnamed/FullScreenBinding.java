/*
 * Binds the session settings' full-screen flag: getValue reads it, and setValue writes the given
 * value cast to Boolean.
 */
package unnamed;

class FullScreenBinding extends ButtonBindingBase
{
	FullScreenBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getSettings().getFullScreen();
	}

	public void setValue(Object value) throws CommandException
	{
		owner.context.getSession().getSettings().setFullScreen((Boolean)value);
	}
}
