/*
 * Shows the options' hide-totals flag inverted as a show-totals value: both getter and setter
 * negate, so true means totals are shown.
 */
package unnamed;

import unnamed.ApplicationException;

class ShowTotalsBinding extends ButtonBindingBase
{
	ShowTotalsBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return !owner.context.getSession().getOptions().getHideTotals();
	}

	public void setValue(Object value) throws ApplicationException
	{
		owner.context.getSession().getOptions().setHideTotals(!(Boolean)value);
	}
}
