/*
 * Reads and writes the session's fifth simple flag as a Boolean. revert calls the store's
 * revertChanges, and a non-Boolean argument throws ClassCastException.
 */
package unnamed;

class SimpleFlagBinding5 implements ParamAccessor {

	SimpleFlagBinding5(PosSettingsPage context) {
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
    		return context.context.getStore().getSession().getFifthSimpleFlag();
	}

	public void setValue(Object anObject) {
		context.context.getStore().getSession().setFifthSimpleFlag((Boolean)anObject);
	}

	public void revert() {
		context.context.getStore().revertChanges();

	}

}
