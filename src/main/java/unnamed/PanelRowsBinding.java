/*
 * Binds the session settings' panel rows: getValue returns them, and setValue stores a
 * RowHierarchyNode array.
 */
package unnamed;

class PanelRowsBinding extends ButtonBindingBase
{
	PanelRowsBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue()
	{
		return owner.context.getSession().getSettings().getPanelRows();
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setPanelRows((RowHierarchyNode[])value);		
	}
}
