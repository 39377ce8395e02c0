/*
 * Binds the session flag that allows the customer list type filter on internal issues, reading and
 * writing it through the page's store.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class InternalIssueCustomerFilterBinding implements ParamAccessor {

    final PosSettingsPage owner;

    InternalIssueCustomerFilterBinding(PosSettingsPage owner) {

        this.owner = owner;

    }

    @Override
    public Object getValue() {

        return owner.context.getStore().getSession().getCustomerListTypeFilterAllowedForInternalIssue();

    }

    @Override
    public void setValue(Object value) throws SettingsException {

        // Casts to Boolean, so the value must be a Boolean.
        owner.context.getStore().getSession().setCustomerListTypeFilterAllowedForInternalIssue((Boolean) value);

    }

    @Override
    public void revert() {

        // Only marks the store for refresh; no value is restored here.
        owner.context.getStore().markRefreshing();

    }

}
