/*
 * Binds the session settings' large-font flag: getValue reads it, and setValue writes the given
 * value cast to Boolean.
 */
package unnamed;

class LargeFontBinding extends ButtonBindingBase
{
	LargeFontBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getSettings().getLargeFont();
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setLargeFont((Boolean)value);
	}
}
