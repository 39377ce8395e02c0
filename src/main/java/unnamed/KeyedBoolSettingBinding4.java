package unnamed;

/**
 * Binds the mini market flag for repeating the same item on a document. In read-only mode it goes
 * to the store helper, keyed by the status listener's text; otherwise to the menu config.
 */
class KeyedBoolSettingBinding4 extends ButtonBindingBase {

	KeyedBoolSettingBinding4(PosSettingsPage context) {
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
				(Object) context.context.getStore().getHelper().isRepeatProductOnOrdersDocument(context.statusListener.toString())
			:
				AppSettings.getMenuConfig().isRepeatProductOnOrdersDocument();
	}

	/**
	 * The argument must be a Boolean, or the cast throws ClassCastException.
	 */
	public void setValue(Object anObject) {
		if(context.readOnly)
			context.context.getStore().getHelper().setRepeatProductOnOrdersDocument((Boolean)anObject);
		else
			AppSettings.getMenuConfig().setRepeatProductOnOrdersDocument((Boolean)anObject);
	}
}
