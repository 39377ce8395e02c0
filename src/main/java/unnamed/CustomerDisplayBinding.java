/*
 * Binds the customer-display flag held in the session options: getValue reads it, and setValue
 * writes a Boolean and may throw ApplicationException.
 */
package unnamed;

import unnamed.ApplicationException;

class CustomerDisplayBinding extends ButtonBindingBase
{
	CustomerDisplayBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getOptions().getCustomerDisplay();
	}

	public void setValue(Object value) throws ApplicationException
	{
		owner.context.getSession().getOptions().setCustomerDisplay((Boolean)value);
	}
}
