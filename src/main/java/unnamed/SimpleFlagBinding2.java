/*
 * Reads and writes the session's second simple flag as a Boolean. revert calls the store's
 * revertChanges, and a non-Boolean argument throws ClassCastException.
 */
package unnamed;

class SimpleFlagBinding2 implements ParamAccessor {

	SimpleFlagBinding2(PosSettingsPage context) {
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
    		return context.context.getStore().getSession().getSecondSimpleFlag();
	}

	public void setValue(Object anObject) {
		context.context.getStore().getSession().setSecondSimpleFlag((Boolean)anObject);
	}

	public void revert() {
		context.context.getStore().revertChanges();

	}

}
