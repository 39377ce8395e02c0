package unnamed;

/**
 * Binds the mini market flag for merging items by code/price on a collector import. In read-only
 * mode it goes to the store helper, keyed by the status listener's text; otherwise to the menu
 * config.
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
				(Object) context.context.getStore().getHelper().isImportFromStockTakingOnDocumentGroup(context.statusListener.toString())
			:
				AppSettings.getMenuConfig().isImportFromStockTakingOnDocumentGroup();
	}

	/**
	 * The argument must be a Boolean, or the cast throws ClassCastException.
	 */
	public void setValue(Object anObject) {
		if(context.readOnly)
			context.context.getStore().getHelper().setImportFromStockTakingOnDocumentGroup((Boolean)anObject);
		else
			AppSettings.getMenuConfig().setImportFromStockTakingOnDocumentGroup((Boolean)anObject);

	}
}
