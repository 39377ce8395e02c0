/*
 * Binds the product transfer search ListMode. In read-only mode it uses the store helper, and
 * reads are keyed by the status listener's text; otherwise it uses the menu config.
 */
package unnamed;

class KeyedValueBinding extends ButtonBindingBase {

	KeyedValueBinding(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	/**
	 * The argument must be a ListMode, or the cast throws ClassCastException.
	 */
	public void setValue(Object anObject) throws ConfigException2 {
		if(context.readOnly)
			context.context.getStore().getHelper().storeListMode((ListMode)anObject);
		else
			AppSettings.getMenuConfig().setProductTransferSearchMode((ListMode)anObject);
	}

	public Object getValue() {
		return
            context.readOnly?
                context.context.getStore().getHelper().loadListMode(context.statusListener.toString()):
                AppSettings.getMenuConfig().getProductTransferSearchMode();

	}
}
