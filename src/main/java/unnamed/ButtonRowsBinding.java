/*
 * Binds the session settings' button rows: getValue reads them with getButtonRows(true), and
 * setValue stores a ButtonRowHierarchyNode array.
 */
package unnamed;

class ButtonRowsBinding extends ButtonBindingBase
{
	ButtonRowsBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setButtonRows((ButtonRowHierarchyNode[])value);
	}

	public Object getValue()
	{
		return owner.context.getSession().getSettings().getButtonRows(true);
	}
}
