/*
 * Binds the price-prompt flag held in the session options: getValue reads it, and setValue writes
 * a Boolean and may throw ApplicationException.
 */
package unnamed;

import unnamed.ApplicationException;

class PricePromptBinding extends ButtonBindingBase
{
	PricePromptBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getOptions().getPricePrompt();
	}

	public void setValue(Object value) throws ApplicationException
	{
		owner.context.getSession().getOptions().setPricePrompt((Boolean)value);
	}
}
