/*
 * Reads and writes the session's simple flag as a Boolean. revert calls the store's revertChanges,
 * and a non-Boolean argument throws ClassCastException.
 */
package unnamed;

class SimpleFlagBinding implements ParamAccessor {

	SimpleFlagBinding(PosSettingsPage context) {
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
		return context.context.getStore().getSession().getSimpleFlag();
	}

	public void setValue(Object anObject) {
			context.context.getStore().getSession().setSimpleFlag((Boolean)anObject);
	}

	public void revert() {
		context.context.getStore().revertChanges();

	}

}
