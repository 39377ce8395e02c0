/*
 * Binds the session settings' animations flag: getValue reads it, and setValue writes the given
 * value cast to Boolean.
 */
package unnamed;

class AnimationsBinding extends ButtonBindingBase
{
	AnimationsBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getSettings().getAnimations();
	}

	public void setValue(Object value) throws CommandException 
	{
		owner.context.getSession().getSettings().setAnimations((Boolean)value);
	}
}
