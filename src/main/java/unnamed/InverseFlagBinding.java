/*
 * Maps the session's inverse flag to a choice index, where a set flag gives 0 and a clear flag
 * gives 1. revert calls the store's revertChanges.
 */
package unnamed;

class InverseFlagBinding extends ButtonBindingBase {

	InverseFlagBinding(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
		// index 0 when the flag is set, 1 otherwise
		return context.context.getStore().getSession().isInverseFlag() ? 0 : 1;
	}

	public void setValue(Object anObject) {
			// Accepts either a Boolean, used as is, or a Number read as an index where 0 sets the
			// flag. For example, 1 clears it, matching getValue.
			context.context.getStore().getSession().setInverseFlag(anObject instanceof Boolean ? (Boolean)anObject : ((Number)anObject).intValue() == 0);
	}

	public void revert() {
		context.context.getStore().revertChanges();

	}

}
