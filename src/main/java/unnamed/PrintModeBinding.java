package unnamed;

class PrintModeBinding extends ButtonBindingBase
{
	PrintModeBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	/**
	 * Returns the VdprMode ordinal as widget index, remapped when fewer options are shown.
	 */
	public Object getValue() 
	{
		int result = owner.context.getSession().getSettings().getVdprMode().ordinal();
		if (result == 3 && owner.getRoundingOptionCount() == 3)	// with only three options shown, mode 3 is displayed at index 2
			result=2;
		
		return result;
	}

	public void setValue(Object value)
	{
		// The index is used as an ordinal directly, so index 2 from a three-option widget maps to
		// ordinal 2, not 3.
		owner.context.getSession().getSettings().setVdprMode(VdprMode.values()[(Integer)value]);
	}
}
