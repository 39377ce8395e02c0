/*
 * Reads and writes the session's sixth simple flag as a Boolean. revert calls the store's
 * revertChanges, and a non-Boolean argument throws ClassCastException.
 */
package unnamed;

class SimpleFlagBinding6 implements ParamAccessor {

	SimpleFlagBinding6(PosSettingsPage context) {
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
    		return context.context.getStore().getSession().getSixthSimpleFlag();
	}

	public void setValue(Object anObject) {
		context.context.getStore().getSession().setSixthSimpleFlag((Boolean)anObject);
	}

	public void revert() {
		context.context.getStore().revertChanges();

	}

}
