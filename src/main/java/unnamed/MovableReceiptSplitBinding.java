/*
 * Lets the settings page read and write the session's movable-splitter flag through the store;
 * revert restores nothing itself but marks the store as refreshing.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the movable receipt splitter flag (getSplitterMovable/setSplitterMovable).
 */
class MovableReceiptSplitBinding implements ParamAccessor {

    final PosSettingsPage owner;

    MovableReceiptSplitBinding(PosSettingsPage owner) {

        this.owner = owner;

    }

    @Override
    public Object getValue() {

        return owner.context.getStore().getSession().getSplitterMovable();

    }

    @Override
    public void setValue(Object value) throws SettingsException {

        // Any value that is not a Boolean fails the cast.
        owner.context.getStore().getSession().setSplitterMovable((Boolean) value);

    }

    @Override
    public void revert() {

        owner.context.getStore().markRefreshing();

    }

}
