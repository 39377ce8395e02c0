/*
 * Binds the session's mutex port number, read from and written to the context's store, to the
 * settings page.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class SingleInstancePortBinding implements ParamAccessor {

    final PosSettingsPage owner;

    SingleInstancePortBinding(PosSettingsPage owner) {

        this.owner = owner;

    }

    @Override
    public Object getValue() {

        return owner.context.getStore().getSession().getMutexPort();

    }

    @Override
    public void setValue(Object value) throws SettingsException {

        // A value that is neither an Integer nor null throws ClassCastException.
        owner.context.getStore().getSession().setMutexPort((Integer) value);

    }

    @Override
    public void revert() {

        // Revert writes no port back; it only marks the store as refreshing.
        owner.context.getStore().markRefreshing();

    }

}
