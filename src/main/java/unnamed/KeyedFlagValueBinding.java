package unnamed;

/**
 * Binds the mini market "only linked items on product transfer" flag. In read-only mode it goes to
 * the store helper; otherwise to the menu config.
 */
class KeyedFlagValueBinding extends ButtonBindingBase {

	KeyedFlagValueBinding(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	/**
	 * The argument must be a Boolean; either target may throw ConfigException2.
	 */
	public void setValue(Object anObject) throws ConfigException2 {
		if(context.readOnly)
			context.context.getStore().getHelper().setOnlyLinkedProduct((Boolean)anObject);
		else
			AppSettings.getMenuConfig().setProductTransferOnlyLinked((Boolean)anObject);

	}

	/**
	 * The loop body returns on its first pass, so it runs at most once and acts as an if.
	 */
	public Object getValue() {
		while(context.readOnly)
            return context.context.getStore().getHelper().isOnlyLinkedProduct(context.statusListener.toString());

        return AppSettings.getMenuConfig().isProductTransferOnlyLinked();

	}
}
