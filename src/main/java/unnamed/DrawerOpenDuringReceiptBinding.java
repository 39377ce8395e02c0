/*
 * Binds the store session's flag allowing the cash drawer to open during a transaction, reading
 * and writing it through the owning settings page's context.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class DrawerOpenDuringReceiptBinding extends ButtonBindingBase {

    final PosSettingsPage owner131;

    DrawerOpenDuringReceiptBinding(PosSettingsPage owner) {

        super(owner);
        this.owner131 = owner;

    }

    @Override
    public Object getValue() {

        return owner131.context.getStore().getSession().getCashDrawerOpenInTransAllowed();

    }

    @Override
    public void setValue(Object value) throws SettingsException {

        // The value must be a Boolean; any other type fails here with a ClassCastException.
        owner131.context.getStore().getSession().setCashDrawerOpenInTransAllowed((Boolean) value);

    }

}
