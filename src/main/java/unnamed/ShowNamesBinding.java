/*
 * Shows the options' hide-names flag inverted as a show-names value: both getter and setter
 * negate, so true means names are shown.
 */
package unnamed;

import unnamed.ApplicationException;

class ShowNamesBinding extends ButtonBindingBase
{
	ShowNamesBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return !owner.context.getSession().getOptions().getHideNames();
	}

	public void setValue(Object value) throws ApplicationException
	{
		owner.context.getSession().getOptions().setHideNames(!(Boolean)value);
	}
}
