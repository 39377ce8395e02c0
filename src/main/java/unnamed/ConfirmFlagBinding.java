/*
 * Binds the session settings' confirm flag: getValue reads it, and setValue writes the given value
 * cast to Boolean.
 */
package unnamed;

class ConfirmFlagBinding extends ButtonBindingBase
{
	ConfirmFlagBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getSettings().getConfirmFlag();
	}

	public void setValue(Object value) throws CommandException 
	{
		owner.context.getSession().getSettings().setConfirmFlag((Boolean)value);
	}
}
