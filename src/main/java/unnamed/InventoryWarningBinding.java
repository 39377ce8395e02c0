package unnamed;

import pl.com.galnolix.pcpos7.application.main.TwoFlagSetting;

/**
 * Binds the warning shown before a stocktaking, passed as a TwoFlagSetting.
 */
class InventoryWarningBinding extends ButtonBindingBase {

	InventoryWarningBinding(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
    		return (context.context.getStore().getSession().getTaxTable());
	}

	/**
	 * The argument must be a TwoFlagSetting, or the cast throws.
	 */
	public void setValue(Object anObject) {
		context.context.getStore().getSession().setTaxTable((TwoFlagSetting) anObject);
	}
}
