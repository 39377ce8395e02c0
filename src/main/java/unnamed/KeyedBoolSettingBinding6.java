package unnamed;

/**
 * Binds the sixth keyed boolean. In read-only mode it goes to the store helper, keyed by the
 * status listener's text; otherwise to the menu config.
 */
class KeyedBoolSettingBinding6 extends ButtonBindingBase {

	KeyedBoolSettingBinding6(PosSettingsPage context) {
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
				(Object) context.context.getStore().getHelper().loadSixthKeyedBool(context.statusListener.toString())
			:
				AppSettings.getMenuConfig().getSixthKeyedBool();
	}

	/**
	 * The argument must be a Boolean, or the cast throws ClassCastException.
	 */
	public void setValue(Object anObject) {
		if(context.readOnly)
			context.context.getStore().getHelper().storeSixthKeyedBool((Boolean)anObject);
		else
			AppSettings.getMenuConfig().setSixthKeyedBool((Boolean)anObject);

	}
}
