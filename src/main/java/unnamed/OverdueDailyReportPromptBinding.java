/*
 * Shows the session's prompt mode as its PromptMode ordinal; setValue maps an Integer back through
 * PromptMode.values(), so an out-of-range index throws.
 */
package unnamed;

class OverdueDailyReportPromptBinding extends ButtonBindingBase
{
	OverdueDailyReportPromptBinding(PosSettingsPage owner)
	{
		super(owner);
	}

	public Object getValue() 
	{
		return owner.context.getSession().getOptions().getPromptMode().ordinal();
	}

	public void setValue(Object value)
	{
		owner.context.getSession().getOptions().setPromptMode(PromptMode.values()[(Integer)value]);
	}
}
