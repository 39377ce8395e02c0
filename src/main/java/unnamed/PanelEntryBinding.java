/*
 * Binds the session settings' panel entry: getValue returns it, and setValue stores the value cast
 * to PanelEntry.
 */
package unnamed;

class PanelEntryBinding extends ButtonBindingBase
{
	PanelEntryBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue()
	{
		return owner.context.getSession().getSettings().getPanelEntry();
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setPanelEntry((PanelEntry)value);
	}
}
