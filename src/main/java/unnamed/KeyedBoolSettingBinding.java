package unnamed;

/**
 * Binds the mini market flag for the total addition shown in the inventory window. In read-only
 * mode it goes to the store helper, keyed by the status listener's text; otherwise to the global
 * menu config.
 */
class KeyedBoolSettingBinding extends ButtonBindingBase {

	KeyedBoolSettingBinding(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	/**
	 * The cast to Object lets the helper result and the menu config result share one return type.
	 */
	public Object getValue() {
		return
			context.readOnly?

				(Object) context.context.getStore().getHelper().isShowTotalAdditionInInventory(context.statusListener.toString())
			:
				AppSettings.getMenuConfig().isShowTotalAdditionInInventory();
	}

	/**
	 * The argument must be a Boolean; either target may throw ApplicationException.
	 */
	public void setValue(Object anObject) throws ApplicationException {
		if(context.readOnly)
			context.context.getStore().getHelper().setShowTotalAdditionInInventory((Boolean)anObject);
		else
			AppSettings.getMenuConfig().setShowTotalAdditionInInventory((Boolean)anObject);

	}
}
