/*
 * Binds the session settings' button groups: getValue returns them, and setValue stores the value
 * cast to a ButtonGroupHierarchyNode array.
 */
package unnamed;

class ButtonGroupsBinding extends ButtonBindingBase
{
	ButtonGroupsBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue()
	{
		return owner.context.getSession().getSettings().getButtonGroups();
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setButtonGroups((ButtonGroupHierarchyNode[])value);
	}
}
