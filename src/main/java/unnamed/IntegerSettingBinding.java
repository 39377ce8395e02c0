/*
 * Binds the session settings' integer setting; setValue casts to Integer, so a value of any other
 * type fails with ClassCastException.
 */
package unnamed;

class IntegerSettingBinding extends ButtonBindingBase
{
	IntegerSettingBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue()
	{
		return owner.context.getSession().getSettings().getIntegerSetting();
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getSettings().setIntegerSetting((Integer)value);
	}
}
