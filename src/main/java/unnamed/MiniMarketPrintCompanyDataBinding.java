package unnamed;

import pl.com.galnolix.pcpos7.application.main.ThreeFlagSetting;

/**
 * Binds the print-company-data flags of the mini market documents, passed as a ThreeFlagSetting.
 */
class MiniMarketPrintCompanyDataBinding extends ButtonBindingBase {

	MiniMarketPrintCompanyDataBinding(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
    		return (context.context.getStore().getSession().getDiscountTable());
	}

	/**
	 * The argument must be a ThreeFlagSetting, or the cast throws.
	 */
	public void setValue(Object anObject) {
		context.context.getStore().getSession().setDiscountTable((ThreeFlagSetting) anObject);
	}
}
