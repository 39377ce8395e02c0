/*
 * Binds the session settings' sound-enabled flag: getValue reads it, and setValue writes the given
 * value cast to Boolean.
 */
package unnamed;

class SoundEnabledBinding extends ButtonBindingBase
{
	SoundEnabledBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getSettings().getSoundEnabled();
	}

	public void setValue(Object value) throws CommandException 
	{
		owner.context.getSession().getSettings().setSoundEnabled((Boolean)value);
	}
}
