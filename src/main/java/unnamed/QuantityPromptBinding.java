/*
 * Binds the quantity-prompt flag held in the session options: getValue reads it, and setValue
 * writes a Boolean and may throw ApplicationException.
 */
package unnamed;

import unnamed.ApplicationException;

class QuantityPromptBinding extends ButtonBindingBase
{
	QuantityPromptBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getOptions().getQuantityPrompt();
	}

	public void setValue(Object value) throws ApplicationException
	{
		owner.context.getSession().getOptions().setQuantityPrompt((Boolean)value);
	}
}
