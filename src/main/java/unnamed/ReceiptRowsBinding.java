/*
 * Binds the session settings' receipt rows: getValue reads them with getReceiptRows(true), and
 * setValue stores a RowHierarchyNode array.
 */
package unnamed;

class ReceiptRowsBinding extends ButtonBindingBase
{
	ReceiptRowsBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue()
	{
		return owner.context.getSession().getSettings().getReceiptRows(true);
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setReceiptRows((RowHierarchyNode[])value);
	}
}
