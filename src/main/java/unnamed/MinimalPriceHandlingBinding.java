/*
 * Binds the session's YesNoZeroOption to an Integer choice index and back: Nie is 0, Tak is 1 and
 * Tak_uwzgl_cene_zer is 2.
 */
package unnamed;

import unnamed.ApplicationException;
import pl.com.galnolix.pcpos7.application.main.YesNoZeroOption;

class MinimalPriceHandlingBinding extends ButtonBindingBase
{
	MinimalPriceHandlingBinding(PosSettingsPage owner)
	{
		super(owner);
	}
	
	public Object getValue() 
	{
		Integer result = 0;
		YesNoZeroOption source = owner.context.getSession().getOptions().getYesNoZeroOption();
		// An option outside these three cases gives 0.
		switch(source) {
			case Nie: 
				result = 0;
				break;
			case Tak: 
				result = 1;
				break;
			case Tak_uwzgl_cene_zer: 
				result = 2;
				break;
		}
		return result;
	}

	public void setValue(Object value) throws ApplicationException
	{
		// Casts to Integer; a null value fails at the first equals call.
		Integer source = (Integer)value;
		YesNoZeroOption result = YesNoZeroOption.Nie;
		// An index other than 0, 1 or 2 stores Nie, the same as 0 does.
		if (source.equals(new Integer(0))) result = YesNoZeroOption.Nie;
		else
		if (source.equals(new Integer(1))) result = YesNoZeroOption.Tak;
		else
		if (source.equals(new Integer(2))) result = YesNoZeroOption.Tak_uwzgl_cene_zer;
		owner.context.getSession().getOptions().setYesNoZeroOption(result);
	}
}
