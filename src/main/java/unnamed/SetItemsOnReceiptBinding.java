/*
 * Reads and writes the session's display-product-set flag through the page's settings store;
 * setValue casts the value to Boolean, and revert marks the store as refreshing.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class SetItemsOnReceiptBinding implements ParamAccessor {

    final PosSettingsPage owner;

    SetItemsOnReceiptBinding(PosSettingsPage owner) {

        this.owner = owner;

    }

    @Override
    public Object getValue() {

        return owner.context.getStore().getSession().getDisplayProductSet();

    }

    @Override
    public void setValue(Object value) throws SettingsException {

        owner.context.getStore().getSession().setDisplayProductSet((Boolean) value);

    }

    @Override
    public void revert() {

        owner.context.getStore().markRefreshing();

    }

}
