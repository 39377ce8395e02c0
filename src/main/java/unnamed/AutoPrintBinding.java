/*
 * Binds the session settings' auto-print flag: getValue reads it, and setValue writes the given
 * value cast to Boolean.
 */
package unnamed;

class AutoPrintBinding extends ButtonBindingBase
{
	AutoPrintBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue()
	{
		return owner.context.getSession().getSettings().getAutoPrint();
	}

	public void setValue(Object value) throws CommandException 
	{
		owner.context.getSession().getSettings().setAutoPrint((Boolean)value);
	}
}
