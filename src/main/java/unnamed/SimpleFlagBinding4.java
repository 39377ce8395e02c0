/*
 * Reads and writes the session's fourth simple flag as a Boolean. setValue may throw
 * CommandException, and revert calls the store's revertChanges.
 */
package unnamed;

class SimpleFlagBinding4 implements ParamAccessor {

	SimpleFlagBinding4(PosSettingsPage context) {
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
		return context.context.getStore().getSession().getFourthSimpleFlag();
	}

	public void setValue(Object anObject) throws  CommandException{
			context.context.getStore().getSession().setFourthSimpleFlag((Boolean)anObject);

	}

	public void revert() {
		context.context.getStore().revertChanges();

	}

}
