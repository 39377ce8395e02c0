/*
 * Reads and writes one boolean session setting for the settings page. It reaches the session
 * through the page's context and its store.
 */
package unnamed;

class BoolSettingBinding extends ButtonBindingBase {

	BoolSettingBinding(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
    		return context.context.getStore().getSession().getBoolSetting();
	}

	/**
	 * Anything other than a Boolean throws ClassCastException.
	 */
	public void setValue(Object anObject) throws CommandException {
		context.context.getStore().getSession().setBoolSetting((Boolean)anObject);
	}
}
