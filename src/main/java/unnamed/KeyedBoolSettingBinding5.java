package unnamed;

/**
 * Binds the mini market flag for the additional sale/purchase price summary on documents. In read-
 * only mode it goes to the store helper, keyed by the status listener's text; otherwise to the
 * menu config.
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
				(Object) context.context.getStore().getHelper().isShowAdditionalSummaryOnDocument(context.statusListener.toString())
			:
				AppSettings.getMenuConfig().isShowAdditionalSummaryOnDocument();
	}

	/**
	 * The argument must be a Boolean, or the cast throws ClassCastException.
	 */
	public void setValue(Object anObject) {
		if(context.readOnly)
			context.context.getStore().getHelper().setShowAdditionalSummaryOnDocument((Boolean)anObject);
		else
			AppSettings.getMenuConfig().setShowAdditionalSummaryOnDocument((Boolean)anObject);
	}
}
