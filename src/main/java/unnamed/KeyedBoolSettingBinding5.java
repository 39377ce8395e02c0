package unnamed;

/**
 * Binds the fifth keyed boolean. In read-only mode it goes to the store helper, keyed by the
 * status listener's text; otherwise to the menu config.
 */
class KeyedBoolSettingBinding5 extends ButtonBindingBase {

	KeyedBoolSettingBinding5(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	/**
	 * The cast to Object lets both branches of the conditional share one return type.
	 */
	public Object getValue() {
		return
			context.readOnly?
				(Object) context.context.getStore().getHelper().loadFifthKeyedBool(context.statusListener.toString())
			:
				AppSettings.getMenuConfig().getFifthKeyedBool();
	}

	/**
	 * The argument must be a Boolean, or the cast throws ClassCastException.
	 */
	public void setValue(Object anObject) {
		if(context.readOnly)
			context.context.getStore().getHelper().storeFifthKeyedBool((Boolean)anObject);
		else
			AppSettings.getMenuConfig().setFifthKeyedBool((Boolean)anObject);
	}
}
