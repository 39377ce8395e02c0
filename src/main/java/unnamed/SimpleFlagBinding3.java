/*
 * Reads and writes the session's third simple flag as a Boolean. revert calls the store's
 * revertChanges, and a non-Boolean argument throws ClassCastException.
 */
package unnamed;

class SimpleFlagBinding3 implements ParamAccessor {

	SimpleFlagBinding3(PosSettingsPage context) {
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
    		return context.context.getStore().getSession().getThirdSimpleFlag();
	}

	public void setValue(Object anObject) {
		context.context.getStore().getSession().setThirdSimpleFlag((Boolean)anObject);
	}

	public void revert() {
		context.context.getStore().revertChanges();

	}

}
