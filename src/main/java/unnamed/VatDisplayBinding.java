/*
 * Binds the VAT-display flag held in the session options: getValue reads it, and setValue writes a
 * Boolean and may throw ApplicationException.
 */
package unnamed;

import unnamed.ApplicationException;

class VatDisplayBinding extends ButtonBindingBase
{
	VatDisplayBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getOptions().getVatDisplay();
	}

	public void setValue(Object value) throws ApplicationException
	{
		owner.context.getSession().getOptions().setVatDisplay((Boolean)value);
	}
}
