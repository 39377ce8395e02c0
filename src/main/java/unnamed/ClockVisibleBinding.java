/*
 * Binds the clock-visible flag of the session settings: getValue reads it, and setValue writes the
 * value cast to Boolean.
 */
package unnamed;

class ClockVisibleBinding extends ButtonBindingBase
{
	ClockVisibleBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getSettings().getClockVisible();
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setClockVisible((Boolean)value);
	}
}
