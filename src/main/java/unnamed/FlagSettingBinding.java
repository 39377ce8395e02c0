package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the mini market negative stock flag to the page. When the page is read-only, the value
 * goes through the store helper, keyed by the status listener's text. Otherwise it goes to the
 * session.
 */
class FlagSettingBinding implements ParamAccessor {

	FlagSettingBinding(PosSettingsPage context) {
		this.context = context;
	}

	final PosSettingsPage context;

	/**
	 * Returns a Boolean either way; the cast to Object lets both branches of the conditional share
	 * one type.
	 */
	public Object getValue() {
		return
			context.readOnly?
				(Object) context.context.getStore().getHelper().isMinimarketNegativeStockAllowed(context.statusListener.toString()):
				context.context.getStore().getSession().isNegativeStockAllowed();
	}

	/**
	 * The argument must be a Boolean, or the cast throws ClassCastException; it must also be
	 * non-null if the setter takes a primitive.
	 */
	public void setValue(Object anObject) throws SettingsException {
		if(context.readOnly)
			context.context.getStore().getHelper().setMinimarketNegativeStockAllowed((Boolean)anObject);
		else
			context.context.getStore().getSession().setNegativeStockAllowed((Boolean)anObject);

	}

	/**
	 * Drops every pending change in the store, not only this setting.
	 */
	public void revert() {
		context.context.getStore().revertChanges();

	}

}
