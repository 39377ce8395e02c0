package unnamed;

import pl.com.galnolix.pcpos7.application.main.OptionSet;

/**
 * Customer types marked by themselves while searching customers on an internal issue document
 * (MiniMarket/CustomerListConfigOnInternalIssue); the editor takes a one-element array.
 */
class MiniMarketCustomerTypeBinding extends ButtonBindingBase {

	MiniMarketCustomerTypeBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return new OptionSet[] { AppSettings.getMenuConfig().getCustomerListConfigOnInternalIssue() };
	}

	@Override
	public void setValue(Object value) {
		// Casts to OptionSet[]; only the first element is stored.
		AppSettings.getMenuConfig().saveCustomerListConfigOnInternalIssue(((OptionSet[]) value)[0]);
	}
}
