/*
 * Shows the options' hide-prices flag inverted as a show-prices value: both getter and setter
 * negate, so true means prices are shown.
 */
package unnamed;

import unnamed.ApplicationException;

class ShowPricesBinding extends ButtonBindingBase
{
	ShowPricesBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return !owner.context.getSession().getOptions().getHidePrices();
	}

	public void setValue(Object value) throws ApplicationException
	{
		owner.context.getSession().getOptions().setHidePrices(!(Boolean)value);
	}
}
