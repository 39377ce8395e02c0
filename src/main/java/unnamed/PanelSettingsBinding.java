/*
 * Binds the session settings' text value through ParamAccessor: setValue writes the value cast to
 * String, and revert calls the session's reloadSettings.
 */
package unnamed;

class PanelSettingsBinding implements ParamAccessor
{
	PanelSettingsBinding(PosSettingsPage owner)
	{
		this.owner = owner;
	}

	public Object getValue() 
	{
		return owner.context.getSession().getSettings().getText();
	}

	public void setValue(Object value) throws CommandException 
	{
		owner.context.getSession().getSettings().setText((String)value);
	}

	public void revert()
	{
		owner.context.getSession().reloadSettings();
	}

	final PosSettingsPage owner;
}
