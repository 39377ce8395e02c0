package unnamed;

/**
 * Binds the mini market flag for colouring differences on the inventory document. In read-only
 * mode it goes to the store helper, keyed by the status listener's text; otherwise to the menu
 * config.
 */
class KeyedBoolSettingBinding2 extends ButtonBindingBase {

	KeyedBoolSettingBinding2(PosSettingsPage context) {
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
				(Object) context.context.getStore().getHelper().isInventoryCellDifferenceColoring(context.statusListener.toString())
			:
				AppSettings.getMenuConfig().isInventoryCellDifferenceColoring();

	}

	/**
	 * The argument must be a Boolean; either target may throw ApplicationException.
	 */
	public void setValue(Object anObject) throws ApplicationException {
		if(context.readOnly)
			context.context.getStore().getHelper().setInventoryCellDifferenceColoring((Boolean)anObject);
		else
			AppSettings.getMenuConfig().setInventoryCellDifferenceColoring((Boolean)anObject);


	}
}
