/*
 * Binds the item-merging flag held in the session options: getValue reads it, and setValue writes
 * a Boolean and may throw ApplicationException.
 */
package unnamed;

import unnamed.ApplicationException;

class ItemMergingBinding extends ButtonBindingBase
{
	ItemMergingBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getOptions().getItemMerging();
	}

	public void setValue(Object value) throws ApplicationException
	{
		owner.context.getSession().getOptions().setItemMerging((Boolean)value);
	}
}
