/*
 * Binds the text setting held in the session options, implementing ParamAccessor directly instead
 * of extending ButtonBindingBase.
 */
package unnamed;

class OptionsTextBinding implements ParamAccessor
{
	OptionsTextBinding(PosSettingsPage owner)
	{
		this.owner = owner;
	}

	public Object getValue() 
	{
		return owner.context.getSession().getOptions().getTextSetting();
	}

	public void setValue(Object value) throws CommandException 
	{
		// Any exception from the options setter, checked or unchecked, is rethrown wrapped in
		// CommandException.
		try {
			owner.context.getSession().getOptions().setTextSetting((String)value);
		} catch (Exception e) {
			throw new CommandException(e);
		}
	}

	/**
	 * Reverting calls the session's reloadSettings rather than restoring a saved copy of this
	 * value.
	 */
	public void revert()
	{
		owner.context.getSession().reloadSettings();
	}

	final PosSettingsPage owner;
}
