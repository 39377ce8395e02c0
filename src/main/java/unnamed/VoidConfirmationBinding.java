/*
 * Binds the void-confirmation flag held in the session options: getValue reads it, and setValue
 * writes a Boolean and may throw ApplicationException.
 */
package unnamed;

import unnamed.ApplicationException;

class VoidConfirmationBinding extends ButtonBindingBase
{
	VoidConfirmationBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getOptions().getVoidConfirmation();
	}

	public void setValue(Object value) throws ApplicationException
	{
		owner.context.getSession().getOptions().setVoidConfirmation((Boolean)value);
	}
}
