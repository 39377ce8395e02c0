/*
 * Exposes the session's ExtOperatorRequiredOnReceipt flag as a settings parameter, reading and
 * writing it directly on the store's session. revert restores no value here; it only marks the
 * store as refreshing.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class AdditionalCashierRequiredBinding implements ParamAccessor {

    final PosSettingsPage owner;

    AdditionalCashierRequiredBinding(PosSettingsPage owner) {

        this.owner = owner;

    }

    @Override
    public Object getValue() {

        return owner.context.getStore().getSession().getExtOperatorRequiredOnReceipt();

    }

    @Override
    public void setValue(Object value) throws SettingsException {

        // A value that is not a Boolean fails the cast.
        owner.context.getStore().getSession().setExtOperatorRequiredOnReceipt((Boolean) value);

    }

    @Override
    public void revert() {

        owner.context.getStore().markRefreshing();

    }

}
