/*
 * Binds an OptionSet for the settings page, wrapped as a one-element array in both directions. In
 * read-only mode it goes through the store helper; otherwise through the menu config's customer
 * list setting for internal issues.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.OptionSet;

class PaymentMaskBinding extends ButtonBindingBase {

	PaymentMaskBinding(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
    OptionSet[] values;
    values = new OptionSet[1];
		// In read-only mode the helper's loadPaymentMask is given a fixed comma-separated
		// argument.
		values[0] =
		        context.readOnly?
				context.context.getStore().getHelper().loadPaymentMask("0,0,0,0,1,1,1,1,1,1,1,1,1,1,1"):

				AppSettings.getMenuConfig().getCustomerListConfigOnInternalIssue();

		return  values;
	}

	public void setValue(Object anObject) {
		OptionSet[] values = (OptionSet[])anObject;
		// Only element 0 is stored. An empty array throws ArrayIndexOutOfBoundsException, and a
		// null argument throws NullPointerException.
		if(context.readOnly)
			context.context.getStore().getHelper().storePaymentMask(values[0]);
		else
			AppSettings.getMenuConfig().saveCustomerListConfigOnInternalIssue(values[0]);

	}

}
