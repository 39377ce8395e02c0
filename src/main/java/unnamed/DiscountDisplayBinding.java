/*
 * Binds the discount-display flag held in the session options: getValue reads it, and setValue
 * writes a Boolean and may throw ApplicationException.
 */
package unnamed;

import unnamed.ApplicationException;

class DiscountDisplayBinding extends ButtonBindingBase
{
	DiscountDisplayBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getOptions().getDiscountDisplay();
	}

	public void setValue(Object value) throws ApplicationException
	{
		owner.context.getSession().getOptions().setDiscountDisplay((Boolean)value);
	}
}
