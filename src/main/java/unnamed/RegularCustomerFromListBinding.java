/*
 * Binds the receipt option for choosing the customer from a list to a settings button, reading and
 * writing it through the session of the page's store.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class RegularCustomerFromListBinding extends ButtonBindingBase {

    final PosSettingsPage owner129;

    RegularCustomerFromListBinding(PosSettingsPage owner) {

        super(owner);
        this.owner129 = owner;

    }

    @Override
    public Object getValue() {

        return owner129.context.getStore().getSession().getReceiptChooseCustomerFromList();

    }

    @Override
    public void setValue(Object value) throws SettingsException {

        // The value is cast to Boolean, so any other type throws a ClassCastException.
        owner129.context.getStore().getSession().setReceiptChooseCustomerFromList((Boolean) value);

    }

}
