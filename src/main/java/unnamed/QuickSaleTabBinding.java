/*
 * Binds the visibility of the shortcut items tab in the session settings as a Boolean value for
 * the settings page.
 */
package unnamed;

class QuickSaleTabBinding extends ButtonBindingBase
{
	QuickSaleTabBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getSettings().isTabVisible(MainTab.Tab_ShortcutItems);
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setTabVisible(MainTab.Tab_ShortcutItems, (Boolean)value);
	}
}
