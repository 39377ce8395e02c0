/*
 * Reads and writes the session's integer setting through the page's store. revert calls the
 * store's revertChanges, and setValue expects an Integer.
 */
package unnamed;

class IntSettingBinding implements ParamAccessor {

	IntSettingBinding(PosSettingsPage context) {
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
		return context.context.getStore().getSession().getIntSetting();
	}

	public void setValue(Object anObject){
			context.context.getStore().getSession().setIntSetting((Integer)anObject);
	}

	public void revert() {
		context.context.getStore().revertChanges();
	}
}
