/*
 * Reads and writes the session's third receipt flag as a Boolean. setValue may throw
 * CommandException, and revert calls the store's revertChanges.
 */
package unnamed;

class ReceiptFlagBinding3 implements ParamAccessor {

	ReceiptFlagBinding3(PosSettingsPage context) {
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
		return context.context.getStore().getSession().getThirdReceiptFlag();
	}

	public void setValue(Object anObject) throws  CommandException{
			context.context.getStore().getSession().setThirdReceiptFlag((Boolean)anObject);

	}

	public void revert() {
		context.context.getStore().revertChanges();

	}

}
